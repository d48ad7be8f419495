package app.calrolin.screen

import androidx.compose.runtime.MutableState

/**
 * `(String) -> Unit` text-change callback. When the new text differs from
 * [currentValue], [state] is reset to false and [onClear] is called with null;
 * the new text is then always passed to [onChange]. Both branches behave alike.
 */
class ValueChangeHandler(
    private val currentValue: String,
    private val onClear: ((Any?) -> Unit)?,
    private val onChange: (String) -> Unit,
    private val state: MutableState<Boolean>,
    private val branch: Int,
) : Function1<String, Unit> {

    override fun invoke(newValue: String) {
        when (branch) {
            0 -> {
                // The comparison is against the text captured at construction, not against the
                // previous keystroke.
                if (newValue != currentValue) {
                    state.value = false
                    // A null onClear is skipped, but state is still reset to false.
                    onClear?.invoke(null)
                }
                // This runs even when the text is unchanged.
                onChange(newValue)
            }
            else -> {
                if (newValue != currentValue) {
                    state.value = false
                    onClear?.invoke(null)
                }
                onChange(newValue)
            }
        }
        return Unit
    }
}
