package app.chart;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Two button-label wrappers, built once on first use, each with its own distinct integer literal
 * and false.
 */
public abstract class DialogComposables {
    public static final ComposableLambda loginNowButtonLambda;
    public static final ComposableLambda progressTimelineButtonLambda;

    static {
        ButtonLabelContent buttonLabelContent = ButtonLabelContent._default;
        ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(2137567530, false, buttonLabelContent);
        loginNowButtonLambda = composableLambda;
        ButtonLabelContent buttonLabelContent2 = ButtonLabelContent.resource;
        ComposableLambda composableLambda2 = ComposableLambdaKt.composableLambdaInstance(1955804412, false, buttonLabelContent2);
        progressTimelineButtonLambda = composableLambda2;
    }
}
