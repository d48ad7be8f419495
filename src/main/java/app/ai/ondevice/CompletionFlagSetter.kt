/*
 * Sets the shared flag to true on every call, ignoring the value.
 */
package app.ai.ondevice

import kotlin.jvm.internal.Ref

internal class CompletionFlagSetter(private val completed: Ref.BooleanRef) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        completed.element = true
    }
}
