package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollToItem5Coroutine(
    private val listState: LazyListState
) {
    /**
     * The index is zero-based, so this jumps, without animation, to the sixth item.
     */
    suspend fun run() {
        listState.scrollToItem(5)
    }
}
