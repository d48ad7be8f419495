package app.chart;

/**
 * Two button-label wrappers, built once on first use, each with its own distinct integer literal
 * and false.
 */
public abstract class DialogComposables {
    public static final X.a_2 loginNowButtonLambda;
    public static final X.a_2 progressTimelineButtonLambda;

    static {
        ButtonLabelContent buttonLabelContent = ButtonLabelContent._default;
        X.a_2 composableLambda = new X.a_2(2137567530, buttonLabelContent, false);
        loginNowButtonLambda = composableLambda;
        ButtonLabelContent buttonLabelContent2 = ButtonLabelContent.resource;
        X.a_2 composableLambda2 = new X.a_2(1955804412, buttonLabelContent2, false);
        progressTimelineButtonLambda = composableLambda2;
    }
}
