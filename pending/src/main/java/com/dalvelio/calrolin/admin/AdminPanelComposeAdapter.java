/*
 * Wraps one of six composable calls in a two-argument function that takes a Composer and a boxed
 * Integer of changed flags. The constructor captures two objects and a flags value. Each
 * invocation switches on selector and casts the captured objects to the types that case needs.
 * Cases 0–2 return whatever the called function returns, while cases 3 to default always return
 * Unit.
 */
package com.dalvelio.calrolin.admin;

import androidx.compose.runtime.Composer;

import app.util.AppHelpers;

import com.syromex.calrolin.data.PumpDatabaseRepository;
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;
import com.syromex.calrolin.ui.state.PumpUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtimeflags.ComposeFlagsHelper;

import widgets.OffsetFactory;

// Restarts one of several composables on recomposition; the selector picks which one.
public final class AdminPanelComposeAdapter implements Function2 {
    /**
     * Captured flags. Cases 0–2 pass this value unchanged, along with the changed Integer. Cases 3
     * to default OR in 1 and pass it through ComposeFlagsHelper.updateChangedFlags, and their
     * incoming changed value goes unused.
     */
    public final int flags;
    /**
     * The runtime type depends on selector: a repository, a String, an announcement, a PumpUiState
     * or a view model. A mismatch throws ClassCastException when the function is invoked, not when
     * it is constructed.
     */
    public final Object first;
    /**
     * This is a Function0 for cases 0–2, a view model for case 3, a Function2 for case 4 and a
     * String for the default.
     */
    public final Object second;
    public final int selector;

    /**
     * The parameter order (first, flags, selector, second) differs from the field order. Callers
     * must keep selector in the third position.
     */
    public AdminPanelComposeAdapter(Object first, int flags, int selector, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Selectors 0–4 are matched explicitly, and 5 or any other value falls to the default.
        switch (this.selector) {
            case 0:
                return DalvelioAdminPanelKt.renderDalvelioAdminDashboard((PumpDatabaseRepository) this.first, (Function0) this.second, this.flags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return DalvelioRemoteOverlaysKt.restartAppLockedScreen((String) this.first, (Function0) this.second, this.flags, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return DalvelioRemoteOverlaysKt.restartBroadcastAnnouncementDialog((DalvelioBroadcastAnnouncement) this.first, (Function0) this.second, this.flags, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                ((Integer) changed).intValue();
                // ORing 1 sets the lowest bit before the helper derives the flags for the
                // restarted call. For example, flags 6 becomes 7 here.
                int updatedFlags = ComposeFlagsHelper.updateChangedFlags(this.flags | 1);
                AppHelpers.CatalogPanel((PumpUiState) this.first, (PumpSimulatorViewModel) this.second, (Composer) composer, updatedFlags);
                return Unit.INSTANCE;
            case 4:
                ((Integer) changed).getClass();
                int updatedFlags2 = ComposeFlagsHelper.updateChangedFlags(this.flags | 1);
                AppHelpers.WaterinDimensionsPanel((PumpSimulatorViewModel) this.first, (Function2) this.second, (Composer) composer, updatedFlags2);
                return Unit.INSTANCE;
            // Here both captured objects must be Strings, with first used as the first text and
            // second as the second.
            default:
                ((Integer) changed).intValue();
                Object secondValue = this.second;
                Object firstValue = this.first;
                OffsetFactory.StringPairContent((String) firstValue, (String) secondValue, (Composer) composer, ComposeFlagsHelper.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
