/*
 * Text-change callback that writes the new text into textState and then resets resetIndexState to
 * 0. Each mode branch performs the same two writes, so the outcome does not depend on mode.
 */
package app.chart

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SearchTextHandler(
    private val textState: MutableState<String>,
    private val resetIndexState: MutableIntState,
    private val mode: Int,
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (mode == 1) {
            textState.value = text
            resetIndexState.intValue = 0
        } else if (mode == 2) {
            textState.value = text
            resetIndexState.intValue = 0
        } else if (mode == 4) {
            textState.value = text
            resetIndexState.intValue = 0
        } else if (mode == 0) {
            textState.value = text
            resetIndexState.intValue = 0
        } else {
            textState.value = text
            resetIndexState.intValue = 0
        }
    }
}
