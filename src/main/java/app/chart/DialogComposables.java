/*
 * Builds two ComposableLambda instances once, in the static initializer, each wrapping a
 * ButtonLabelContent constant under its own fixed integer key with tracking turned off.
 */
package app.chart;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DialogComposables {
    public static final ComposableLambda loginNowButtonLambda;
    public static final ComposableLambda progressTimelineButtonLambda;

    static {
        loginNowButtonLambda = ComposableLambdaKt.composableLambdaInstance(2137567530, false, ButtonLabelContent._default);
        progressTimelineButtonLambda = ComposableLambdaKt.composableLambdaInstance(1955804412, false, ButtonLabelContent.resource);
    }
}
