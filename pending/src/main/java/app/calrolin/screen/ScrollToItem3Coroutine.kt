package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollToItem3Coroutine(
    private val listState: LazyListState
) {
    /**
     * The index is zero-based, so this jumps, without animation, to the fourth item.
     */
    suspend fun run() {
        listState.scrollToItem(3)
    }
}
