/*
 * Mirrors a field's focus into the focused state and hands target to onFocused each time focus is
 * gained.
 */
package app.calrolin.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(
    private val kind: Int,
    private val focused: MutableState<Boolean>,
    private val target: FieldGuidanceInfo,
    private val onFocused: ((FieldGuidanceInfo) -> Unit)?,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Both kinds do the same work: losing focus only clears the flag, and with a null
            // onFocused only the flag is updated.
            0 -> if ((p1 as FocusState).isFocused) {
                focused.value = true
                onFocused?.invoke(target)
            } else {
                focused.value = false
            }
            else -> if ((p1 as FocusState).isFocused) {
                focused.value = true
                onFocused?.invoke(target)
            } else {
                focused.value = false
            }
        }
    }
}
