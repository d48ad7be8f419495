/*
 * Moves a float progress state from 0 toward 1 over 2400 ms, then calls onComplete once. When
 * disabled it returns at once, leaving the state untouched and skipping onComplete.
 */
package app.chart

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Fills the progress over 2.4 s in 40 ms steps, then calls [onComplete]. */
class ProgressAnimation(
    val enabled: Boolean,
    val onComplete: () -> Unit,
    val progressState: MutableFloatState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        val step = 40L
        var elapsed = 0L
        val total = 2400L
        while (elapsed < total) {
            delay(step)
            elapsed += step
            // Each 40 ms step adds 1/60, so the first tick writes about 0.017 and the sixtieth
            // writes exactly 1.0.
            progressState.floatValue = (elapsed.toFloat() / total).coerceIn(0.0f, 1.0f)
        }
        onComplete()
    }
}
