/*
 * Callback that, when invoked, launches a coroutine on the captured scope that receives both the
 * view model and the list state, and returns Unit without waiting for it. Kind 0 launches
 * CalculateAndScrollTo6Coroutine and every other kind launches CalculateAndScrollTo5Coroutine.
 */
package app.calrolin.screen;

import androidx.compose.foundation.lazy.LazyListState;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;

import coroutines.DelayHelper;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ModelScrollAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final PumpSimulatorViewModel model;
    public final LazyListState listState;

    /**
     * kind is the last constructor argument though it is the first field; LazyListScrollAction
     * orders its constructor the same way.
     */
    public ModelScrollAction(CoroutineScope scope, PumpSimulatorViewModel model, LazyListState listState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.model = model;
        this.listState = listState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope actionCallback = this.scope;
        PumpSimulatorViewModel pumpSimulatorViewModel = this.model;
        LazyListState lazyListState = this.listState;
        switch (this.kind) {
            case 0:
                DelayHelper.launch(actionCallback, null, null, new CalculateAndScrollTo6Coroutine(pumpSimulatorViewModel, lazyListState), 3);
                return unit;
            // Any kind other than 0 lands here.
            default:
                DelayHelper.launch(actionCallback, null, null, new CalculateAndScrollTo5Coroutine(pumpSimulatorViewModel, lazyListState), 3);
                return unit;
        }
    }
}
