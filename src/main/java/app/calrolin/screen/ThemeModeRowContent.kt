/*
 * Builds a flow row: one selectable chip per ThemeMode entry, then four fixed action buttons and
 * up to two optional ones. Each chip gets a localized label, a selected flag from
 * uiState.themeMode, and a click action remembered per mode. The fixed buttons pass their actions
 * to i1_2.f with content cached in ComposableLambdaCache. The nullable actions go to i1_2.b with
 * colors from q_2.a and are left out when null.
 */
package app.calrolin.screen

import M.N_2
import M.i1_2
import M.q_2
import X.f_2
import actions.ParamAction
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import com.syromex.calrolin.data.ThemeMode
import com.syromex.calrolin.ui.state.PumpUiState
import i0.u_2
import localization.localized
import theme.AppPalette

@OptIn(ExperimentalLayoutApi::class)
class ThemeModeRowContent(
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val onThirdAction: () -> Unit,
    private val onFourthAction: () -> Unit,
    private val onOptionalAction: (() -> Unit)?,
    private val onLastAction: (() -> Unit)?,
    private val uiState: PumpUiState,
    private val onModeChange: (ThemeMode) -> Unit,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: FlowRowScope,
        composer: Composer,
        changed: Int,
    ) {
        // changed = 16 with a skipping composer reuses the previous row; a value with bit 0x01 set
        // or bit 0x10 clear recomposes it.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This group wraps the whole loop, so the chip count follows ThemeMode.entries while
            // the buttons after it keep their own group positions.
            composer.startReplaceGroup(1005779080)
            ThemeMode.entries.forEach { mode ->
                val labelText = when (mode) {
                    ThemeMode.TIME -> localized(
                        composer, 1419094903, "\u062d\u0633\u0628 \u0627\u0644\u0648\u0642\u062a", "Time",
                        composer,
                    )
                    ThemeMode.SYSTEM -> localized(composer, 1419096950, "\u0627\u0644\u0646\u0638\u0627\u0645", "System", composer)
                    ThemeMode.MANUAL -> localized(composer, 1419098964, "\u064a\u062f\u0648\u064a", "Manual", composer)
                    else -> {
                        // A ThemeMode entry other than TIME, SYSTEM and MANUAL lands here; the
                        // branch balances its group and then throws, so a new entry needs a label
                        // added above.
                        composer.startReplaceGroup(1419093433)
                        composer.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                }
                // Exactly one chip is selected when themeMode matches an entry.
                val selected = uiState.themeMode == mode
                composer.startReplaceGroup(1419103867)
                // Using or instead of || makes both changed checks run on every pass, so both
                // values are recorded; with short-circuiting, a true first check would leave mode
                // unrecorded.
                val argsChanged = composer.changed(onModeChange) or composer.changed(mode)
                var onClick = composer.rememberedValue()
                // Composer.Empty means nothing is stored yet, so the first pass always builds the
                // ParamAction from onModeChange and mode; later passes reuse it until one of them
                // changes.
                if (argsChanged || onClick == Composer.Empty) {
                    onClick = ParamAction(4, onModeChange, mode)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                N_2.a(
                    selected, onClick as () -> Unit, f_2.b(1338685983, ThemeLabelComposable(uiState, mode, labelText), composer),
                    null, false, null, null, null, null, null, null, null, composer, 384, 0, 4088,
                )
            }
            composer.endReplaceGroup()
            // Every chip gets the same 8 dp corner radius, which keeps them uniform.
            val cornerRadius = 8f
            // The order of these four calls sets the order of the fixed buttons after the chips.
            i1_2.f(
                onFirstAction, null, false, RoundedCornerShape(cornerRadius.dp), null, null, null, null, null,
                ComposableLambdaCache.inputsButton, composer, 805306368, 502,
            )
            i1_2.f(
                onSecondAction, null, false, RoundedCornerShape(cornerRadius.dp), null, null, null, null, null,
                ComposableLambdaCache.resultsButton, composer, 805306368, 502,
            )
            i1_2.f(
                onThirdAction, null, false, RoundedCornerShape(cornerRadius.dp), null, null, null, null, null,
                ComposableLambdaCache.vfdsButton, composer, 805306368, 502,
            )
            i1_2.f(
                onFourthAction, null, false, RoundedCornerShape(cornerRadius.dp), null, null, null, null, null,
                ComposableLambdaCache.motorsButton, composer, 805306368, 502,
            )

            // This group isolates the optional button, so its presence depending on
            // onOptionalAction touches only this group.
            composer.startReplaceGroup(1005819227)
            if (onOptionalAction != null) {
                val colors = q_2.a(AppPalette.chipAccent, AppPalette.chipOnAccent, composer)
                i1_2.b(
                    onOptionalAction, null, false, RoundedCornerShape(cornerRadius.dp), colors, null, null, null, null,
                    ComposableLambdaCache.aiAssistantButton, composer, 805306368, 486,
                )
            }
            composer.endReplaceGroup()
            // A null onLastAction emits nothing; otherwise its button uses chipAlternate with
            // u_2.c as the second color.
            if (onLastAction != null) {
                val colors = q_2.a(AppPalette.chipAlternate, u_2.c, composer)
                i1_2.b(
                    onLastAction, null, false, RoundedCornerShape(cornerRadius.dp), colors, null, null, null, null,
                    ComposableLambdaCache.adminButton, composer, 805306368, 486,
                )
            }
        }
    }
}
