/*
 * Renders content for a state object whose real type depends on kind: a MutableIntState for the
 * count chips and an AppLanguage otherwise. Passing the other type fails the cast.
 */
package app.chart

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.ui.theme.AppLanguage

class SelectionChipsContent(
    val state: Any,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any?) {
        // kind 0 renders the count chips, any other kind the language button label
        when (kind) {
            // A click writes the chip's value into the shared state, which recomposes the row with
            // only that chip selected. A state holding a value outside the list, such as 3,
            // selects none.
            0 -> listOf(2, 4, 6, 8, 10).forEach { module ->
                val currentState = state as MutableIntState
                FilterChip(
                    selected = currentState.intValue == module,
                    onClick = { currentState.intValue = module },
                    label = { Text("$module") },
                )
            }
            else -> {
                val currentState = state as AppLanguage
                Text(
                    text = currentState.label,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
