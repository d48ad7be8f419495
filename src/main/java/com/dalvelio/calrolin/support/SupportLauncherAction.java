/*
 * Starts a picker through a captured ManagedActivityResultLauncher: mode 0 launches the photo
 * picker and any other mode launches the file picker, and each is also given the shared
 * MutableState.
 */
package com.dalvelio.calrolin.support;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SupportLauncherAction implements Function0<Unit> {
    public final int switching_field;
    public final ManagedActivityResultLauncher launcher;
    public final MutableState state;

    /**
     * Both modes take the same launcher type, so the mode alone decides whether launchPhotoPicker
     * or launchFilePicker receives it.
     */
    public SupportLauncherAction(ManagedActivityResultLauncher managedActivityResultLauncher, MutableState mutableState, int i) {
        this.switching_field = i;
        this.launcher = managedActivityResultLauncher;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch (this.switching_field) {
            case 0:
                AttachMenuItemsKt.launchPhotoPicker(this.launcher, this.state);
                return Unit.INSTANCE;
            default:
                AttachMenuItemsKt.launchFilePicker(this.launcher, this.state);
                return Unit.INSTANCE;
        }
    }
}
