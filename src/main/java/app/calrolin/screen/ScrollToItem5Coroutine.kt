/*
 * Suspend lambda that ignores its scope and jumps the list to item 5 with no animation and no
 * condition.
 */
package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToItem5Coroutine(
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        listState.scrollToItem(5)
    }
}
