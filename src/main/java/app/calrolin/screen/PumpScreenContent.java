/*
 * Recomposition callback that holds every argument of OffsetFactory.PumpSimulatorScreen and calls
 * it again, in the same parameter order, with the composer it receives. The second invoke argument
 * is unboxed and ignored. Flags are rebuilt on each call rather than stored pre-adjusted, so the
 * instance can be invoked repeatedly.
 */
package app.calrolin.screen;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;

import theme.Brand;

import ui.OffsetFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PumpScreenContent implements Function2 {
    public final PumpSimulatorViewModel viewModel;
    public final Function2 content;
    public final Function1 onThemeChange;
    public final Function0 onReset;
    public final Function1 onSpeedChange;
    public final Function2 onRun;
    public final Brand actions;
    public final Function0 onStop;
    public final Function0 onExport;
    public final Function0 onImport;
    public final Function0 onShare;
    public final Function0 onClose;
    public final Function0 onOpen;
    /**
     * The first changed word; only this one gets bit 0 set before updateChangedFlags.
     */
    public final int changedFlags;
    /**
     * The second changed word passes through updateChangedFlags with no bit set.
     */
    public final int changedFlags2;
    /**
     * Default flags go through as stored.
     */
    public final int defaultFlags;

    public PumpScreenContent(
            PumpSimulatorViewModel viewModel,
            Function2 content,
            Function1 onThemeChange,
            Function0 onReset,
            Function1 onSpeedChange,
            Function2 onRun,
            Brand actions,
            Function0 onStop,
            Function0 onExport,
            Function0 onImport,
            Function0 onShare,
            Function0 onClose,
            Function0 onOpen,
            int changedFlags,
            int changedFlags2,
            int defaultFlags) {
        this.viewModel = viewModel;
        this.content = content;
        this.onThemeChange = onThemeChange;
        this.onReset = onReset;
        this.onSpeedChange = onSpeedChange;
        this.onRun = onRun;
        this.actions = actions;
        this.onStop = onStop;
        this.onExport = onExport;
        this.onImport = onImport;
        this.onShare = onShare;
        this.onClose = onClose;
        this.onOpen = onOpen;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is forced on before the Compose runtime adjusts the word. For example, a stored 6
        // enters updateChangedFlags as 7, while a stored 7 stays 7.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        Function0 onOpen = this.onOpen;
        int defaults = this.defaultFlags;
        // The argument order must match PumpSimulatorScreen exactly, because several parameters
        // share the types Function0 and Function1 and a swap would still type-check.
        OffsetFactory.PumpSimulatorScreen(this.viewModel, this.content, this.onThemeChange, this.onReset, this.onSpeedChange, this.onRun, this.actions, this.onStop, this.onExport, this.onImport, this.onShare, this.onClose, onOpen, composer, $changed, $changed1, defaults);
        return Unit.INSTANCE;
    }
}
