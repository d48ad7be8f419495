/*
 * Renders one of two short text labels, picked by kind: 0 gives the Restore text in the palette's
 * primary colour, and any other value gives the Delete text in the palette's warn colour. Each
 * branch fetches its Arabic and English text pair through StringResources.d and hands it with the
 * size from V0.o_2.E(11) to b2_2.b.
 */
package app.calrolin.screen

import M.b2_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.syromex.calrolin.ui.theme.FePalette
import common.StringResources

/**
 * Multi-branch lambda that renders either the "Restore" button label or the
 * "Delete" button label.
 *
 * Branch 0 → "Restore" label in [FePalette.primary]
 * Other → "Delete" label in [FePalette.warn]
 */
class OutlinedButtonLabel(
    private val palette: FePalette,
    private val kind: Int,
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // The label is left undrawn only when changed masked with 17 equals 16 and the
                // composer is skipping; for example, changed = 17 always renders.
                if (changed and 17 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = StringResources.d("استعادة", "Restore", composer)
                    val fontSize = V0.o_2.E(11)
                    b2_2.b(
                        label, null, this.palette.primary.value.toLong(), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131058,
                    )
                }
            }

            else -> {
                if (changed and 17 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = StringResources.d("حذف", "Delete", composer)
                    val fontSize = V0.o_2.E(11)
                    // Branch 0 passes primary.value converted to Long, while warn is passed as it
                    // stands.
                    b2_2.b(
                        label, null, this.palette.warn, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131058,
                    )
                }
            }
        }
    }
}
