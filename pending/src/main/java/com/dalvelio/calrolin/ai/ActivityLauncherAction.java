/*
 * Zero-argument callback that hands its captured activity-result launcher and mutable state to
 * either a picker launch or a camera launch, depending on the kind fixed at construction. It
 * returns the chosen helper's result unchanged.
 */
package com.dalvelio.calrolin.ai;

/** Starts one of two launches with the captured launcher, chosen by {@code kind}. */
public final class ActivityLauncherAction
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    public final androidx.activity.compose.ManagedActivityResultLauncher launcher;
    public final androidx.compose.runtime.MutableState state;

    public ActivityLauncherAction(
            androidx.activity.compose.ManagedActivityResultLauncher launcher,
            androidx.compose.runtime.MutableState state,
            int kind) {
        super();
        this.kind = kind;
        this.launcher = launcher;
        this.state = state;
    }

    @java.lang.Override
    public Object invoke() {
        // Only kind 0 selects the picker. Every other value, negative or large, falls through to
        // the camera launch, so an unexpected kind does not throw here.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1$1$5$2$2$1$1$4.launchPicker(this.launcher, this.state);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1$1$5$2$2$1$1$4.launchCamera(this.launcher, this.state);
        }
    }
}
