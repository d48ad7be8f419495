package actions

import androidx.compose.runtime.MutableState

/** A click that hands on a captured value: kind 3 writes [first] into the state [second], any other kind passes [second] to the callback [first]. */
class ParamAction(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 3) (second as MutableState<Any?>).value = first else (first as (Any?) -> Unit)(second)
    }
}
