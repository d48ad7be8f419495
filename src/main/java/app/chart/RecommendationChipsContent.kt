/*
 * Fills a flow row with at most five filter chips from a recommendation: matched motors for kind 0
 * and alternative Bedford inverters for any other kind. Clicking a chip only forwards the model to
 * onSelect, typed as Any. The highlight therefore moves only when the caller supplies an updated
 * recommendation.
 */
package app.chart

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.data.MotorAndInverterRecommendation

class RecommendationChipsContent(
    val recommendation: MotorAndInverterRecommendation,
    val onSelect: (Any) -> Unit,
    val kind: Int,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // kind 0 shows matched motors, any other kind alternative Bedford inverters
        when (kind) {
            // take(5) caps the row, so eight matches give five chips and three give three. A null
            // selectedMotor leaves every chip unselected.
            0 -> recommendation.matchedMotors.take(5).forEach { motor ->
                FilterChip(
                    selected = recommendation.selectedMotor?.id == motor.id,
                    onClick = { onSelect(motor) },
                    label = { Text(motor.model, fontSize = 11.sp) },
                )
            }
            else -> recommendation.alternativeBedfordInverters.take(5).forEach { inverter ->
                val current = recommendation.recommendedBedfordInverter
                // A chip is marked only when its id equals the recommended inverter's id; a null
                // recommendation marks none.
                val isCurrent = current?.id == inverter.id
                FilterChip(
                    selected = isCurrent,
                    onClick = { onSelect(inverter) },
                    label = { Text(inverter.model, fontSize = 11.sp) },
                )
            }
        }
    }
}
