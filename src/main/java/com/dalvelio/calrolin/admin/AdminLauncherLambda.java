package com.dalvelio.calrolin.admin;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds one ManagedActivityResultLauncher and starts either the image picker or the catalog picker
 * with it, chosen by selector.
 */
public final class AdminLauncherLambda implements Function0<Unit> {
    public final ManagedActivityResultLauncher launcher;
    public final int selector;

    public AdminLauncherLambda(ManagedActivityResultLauncher managedActivityResultLauncher, int i) {
        this.selector = i;
        this.launcher = managedActivityResultLauncher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Only selector 0 launches the image picker, and every other value launches the catalog
        // picker with the same launcher.
        switch (this.selector) {
            case 0:
                DalvelioAdminPanelKt.launchImagePicker(this.launcher);
                return Unit.INSTANCE;
            default:
                DalvelioAdminPanelKt.launchCatalogPicker(this.launcher);
                return Unit.INSTANCE;
        }
    }
}
