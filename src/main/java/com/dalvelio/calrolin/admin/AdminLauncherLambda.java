package com.dalvelio.calrolin.admin;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.jvm.functions.Function0;

/**
 * Opens a picker through the given activity-result launcher. Both branches share the same
 * launcher.
 */
public final class AdminLauncherLambda implements Function0 {
    public final ManagedActivityResultLauncher launcher;
    public final int selector;

    public AdminLauncherLambda(ManagedActivityResultLauncher managedActivityResultLauncher, int i) {
        this.selector = i;
        this.launcher = managedActivityResultLauncher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 picks an image, and any other value picks a catalog.
        switch (this.selector) {
            case 0:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.launchImagePicker(this.launcher);
            default:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.launchCatalogPicker(this.launcher);
        }
    }
}
