/*
 * Holds one of two support-panel actions as a Function0. Mode 0 asks for call permissions through
 * an activity result launcher, and mode 1 launches a call signal in a coroutine scope. Both modes
 * carry the same String, which is stored as mode and passed through.
 */
package com.dalvelio.calrolin.support;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SupportLaunchAction implements Function0 {
    public final int switching_field;
    /**
     * Holds a ManagedActivityResultLauncher in mode 0 and a CoroutineScope in mode 1, so invoke()
     * casts it according to the mode.
     */
    public final Object launcher;
    public final String mode;

    public SupportLaunchAction(String str, ManagedActivityResultLauncher managedActivityResultLauncher) {
        this.switching_field = 0;
        this.mode = str;
        this.launcher = managedActivityResultLauncher;
    }

    public SupportLaunchAction(CoroutineScope coroutineScope, String str) {
        this.switching_field = 1;
        this.launcher = coroutineScope;
        this.mode = str;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return DalvelioLiveSupportPanelKt$DalvelioLiveSupportPanel$3$8$2.requestCallPermissions(this.mode, (ManagedActivityResultLauncher) this.launcher);
            default:
                String mode = this.mode;
                return DalvelioLiveSupportPanelKt.launchCallSignal((CoroutineScope) this.launcher, mode);
        }
    }
}
