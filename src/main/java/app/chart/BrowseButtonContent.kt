/*
 * Supplies the label of the button that opens the full list. It picks inverter or motor wording by
 * kind and embeds the list size in both language variants handed to localized.
 */
package app.chart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.i18n.localized

class BrowseButtonContent(
    val kind: Int,
    val models: List<Any>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // kind 0 labels the inverter browser button, any other kind the motor browser button
        when (kind) {
            // Both variants interpolate models.size, so a 120-entry list reads 120 whichever text
            // localized returns, and an empty list shows 0.
            0 -> Text(
                text = localized(
                    "\u062A\u0635\u0641\u062D \u0648\u0628\u062D\u062B \u062C\u0645\u064A\u0639 \u0625\u0646\u0641\u0631\u062A\u0631\u0627\u062A \u0628\u064A\u062F\u0641\u0648\u0631\u062F (${models.size} \u0645\u0648\u062F\u064A\u0644)",
                    "Browse & Search All BEDFORD VFDs (${models.size} Models)",
                ),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            else -> Text(
                text = localized(
                    "\u062A\u0635\u0641\u062D \u0648\u0628\u062D\u062B \u062C\u0645\u064A\u0639 \u0627\u0644\u0645\u062D\u0631\u0643\u0627\u062A \u0627\u0644\u063A\u0627\u0637\u0633\u0629 (${models.size} \u0645\u062D\u0631\u0643)",
                    "Browse & Search All Submersible Motors (${models.size} Motors)",
                ),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
