/*
 * Callback that, when invoked, launches a coroutine on the captured scope to scroll the captured
 * list state, then returns Unit at once without waiting for the scroll. Kind 0 launches
 * ScrollToItem3Coroutine; every other kind launches ScrollToItem5Coroutine.
 */
package app.calrolin.screen;

import androidx.compose.foundation.lazy.LazyListState;

import coroutines.DelayHelper;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyListScrollAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final LazyListState listState;

    public LazyListScrollAction(CoroutineScope scope, LazyListState lazyListState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.listState = lazyListState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope actionCallback = this.scope;
        LazyListState lazyListState = this.listState;
        switch (this.kind) {
            case 0:
                DelayHelper.launch(actionCallback, null, null, new ScrollToItem3Coroutine(lazyListState), 3);
                return unit;
            // Covers every kind other than 0, so an unexpected kind still scrolls, through the
            // second coroutine.
            default:
                DelayHelper.launch(actionCallback, null, null, new ScrollToItem5Coroutine(lazyListState), 3);
                return unit;
        }
    }
}
