/*
 * Successful evaluation result that wraps a value and is neither an error nor pending.
 */
package app.result

import N3.x0

data class EvaluateResultValue(override val value: x0) : EvaluateResult() {
    override val isError: Boolean get() = false
    override val isPending: Boolean get() = false
}
