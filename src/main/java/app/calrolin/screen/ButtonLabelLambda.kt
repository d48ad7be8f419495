/*
 * Builds the label inside a button row, with one of four labels chosen by kind and its text read
 * from PumpUiState. Kind 0 picks a theme label from isDarkMode. Kind 1 and every other kind pick a
 * calculate label from isCalculating. Kind 2 picks a flow-unit label. Each branch first checks the
 * changed bits for a skip. Otherwise it chooses its text, passes the text pair and a key through
 * localized (kind 2 excepted), and hands the result to b2_2.b together with the shared trailing
 * arguments.
 */
package app.calrolin.screen

import M.b2_2
import V0.o_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.ui.state.PumpUiState
import localization.localized

/**
 * kind is fixed for the life of the instance and picks the branch, while uiState is read again on
 * every invoke.
 */
class ButtonLabelLambda(
    private val kind: Int,
    private val uiState: PumpUiState,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Only 0, 1 and 2 have their own branches; every other value, negative ones included,
        // falls to the else branch, so kind 3 and kind 99 show the same label.
        when (kind) {
            0 -> {
                // Skip when nothing changed and the composer allows skipping
                if ((changed and 0x11) == 16 && composer.skipping) {
                    // With changed = 16, the masked value equals 16, so a skipping composer reuses
                    // what was emitted before and no label call runs; changed = 17 or 0 never
                    // masks to 16, so the label is always rebuilt.
                    composer.skipToGroupEnd()
                } else {
                    val key: Int
                    val arabic: String
                    val english: String
                    // The label names the opposite of the current mode: isDarkMode true gives the
                    // "☼ Light" text and false gives "◐ Dark", each pair with its own key.
                    if (uiState.isDarkMode) {
                        key = -646208489
                        arabic = "☼ نهاري"
                        english = "☼ Light"
                    } else {
                        key = -646207531
                        arabic = "◐ ليلي"
                        english = "◐ Dark"
                    }
                    // The branches differ only in the text, the o_2.E value (11, 15, 11, 13) and
                    // FontWeight.SemiBold versus FontWeight.Bold. The trailing numbers are shared and
                    // must stay in step.
                    b2_2.b(
                        localized(composer, key, arabic, english, composer), null, 0L, o_2.E(11), null, FontWeight.SemiBold, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030,
                    )
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val key: Int
                    val arabic: String
                    val english: String
                    if (uiState.isCalculating) {
                        key = 883740666
                        arabic = "\u062c\u0627\u0631\u064d \u062d\u0633\u0627\u0628 \u0627\u0644\u0645\u0636\u062e\u0629 \u0627\u0644\u0645\u0646\u0627\u0633\u0628\u0629..."
                        english = "Calculating Best Pump..."
                    } else {
                        key = 883742858
                        arabic = "\u2726 \u0627\u062d\u0633\u0628 \u0627\u0644\u0645\u0636\u062e\u0629 \u0648\u0627\u0644\u0645\u0646\u0638\u0648\u0645\u0629 \u0627\u0644\u0645\u0646\u0627\u0633\u0628\u0629  \u2190"
                        english = "\u2726 Calculate Best Pump & System  \u2192"
                    }
                    b2_2.b(
                        localized(composer, key, arabic, english, composer), null, 0L, o_2.E(15), null, FontWeight.Bold, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030,
                    )
                }
            }
            // Unlike the other branches, this one skips localized and passes a literal:
            // FlowUnit.LPM gives "L/min ⇄", and any other FlowUnit value gives "m³/h ⇄".
            2 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    b2_2.b(
                        if (uiState.unit == FlowUnit.LPM) "L/min ⇄" else "m³/h ⇄", null, 0L, o_2.E(11), null,
                        FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0,
                        131030,
                    )
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val key: Int
                    val arabic: String
                    val english: String
                    // This is the same calculating switch as kind 1, with shorter texts, its own
                    // keys and its own o_2.E value.
                    if (uiState.isCalculating) {
                        key = 1363182600
                        arabic = "\u062c\u0627\u0631\u064d \u0627\u0644\u062d\u0633\u0627\u0628..."
                        english = "Calculating..."
                    } else {
                        key = 1363184038
                        arabic = "\u2726 \u0627\u062d\u0633\u0628 \u0627\u0644\u0645\u0636\u062e\u0629 \u0648\u0627\u0644\u0645\u0646\u0638\u0648\u0645\u0629 \u0641\u0648\u0631\u0627\u064b"
                        english = "\u2726 Calculate Pump & System Now"
                    }
                    b2_2.b(
                        localized(composer, key, arabic, english, composer), null, 0L, o_2.E(13), null, FontWeight.Bold, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030,
                    )
                }
            }
        }
    }
}
