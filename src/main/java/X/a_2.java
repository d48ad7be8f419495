package X;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * ComposableLambdaImpl(key, tracked, block): a composable lambda built outside composition, with no
 * parameter, one (a scope) or two (a scope and an item index) before the composer.
 */
public class a_2 implements Function2<Composer, Integer, Object>, Function3<Object, Composer, Integer, Object>,
        Function4<Object, Object, Composer, Integer, Object> {
    private final ComposableLambda lambda;

    public a_2(int key, Object block, boolean tracked) {
        lambda = ComposableLambdaKt.composableLambdaInstance(key, tracked, block);
    }

    @Override
    public Object invoke(Composer composer, Integer changed) {
        return lambda.invoke(composer, changed);
    }

    @Override
    public Object invoke(Object p1, Composer composer, Integer changed) {
        return lambda.invoke(p1, composer, changed);
    }

    @Override
    public Object invoke(Object p1, Object p2, Composer composer, Integer changed) {
        return lambda.invoke(p1, p2, composer, changed);
    }
}
