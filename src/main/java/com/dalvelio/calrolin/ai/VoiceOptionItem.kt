/*
 * Composes one selectable chip for items[index] in a lazy list. The chip is selected when the
 * current DalvelioLiveUiState's selectedVoice equals the option. Clicks run a remembered
 * SelectVoiceAction for that option, and the label is a VoiceOptionLabel wrapped by f_2.b. Chip
 * colors start from defaults built from the current ColorScheme, and only the selected container
 * and selected label colors are replaced.
 */
package com.dalvelio.calrolin.ai

import M.N_2
import M.Q_2
import M.m0_2
import M.r1_2
import X.f_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import i0.u_2

@OptIn(InternalComposeApi::class)
internal class VoiceOptionItem(
    private val items: List<DalvelioLiveVoiceOption>,
    private val liveViewModel: DalvelioLiveVoiceViewModel,
    private val accentBlue: Long,
    private val primaryText: Long,
    private val uiStateDelegate: State<*>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            // When bits 1 and 2 are both clear, the scope is compared here: 4 means changed, 2
            // means unchanged.
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            // The same check applies to index in bits 4 and 5: 32 means changed, 16 means
            // unchanged.
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 0x93 keeps bits 0, 1, 4 and 7, and skipping needs exactly 146 (0x92) plus composer.skipping.
        // For example, dirty 0x92 qualifies, but 0x93 or 0xA2 does not.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            // With changed = 0, dirty only gains bits 1, 2, 4 or 5, so bit 7 stays clear and the
            // item always recomposes. With changed = 0x80 and both arguments unchanged, dirty is
            // 0x92 and the item can skip.
            composer.skipToGroupEnd()
        } else {
            // index must be a valid position in items, or the lookup fails before any group is
            // opened.
            val option = items[index]
            composer.startReplaceGroup(813840543)
            // Selection uses ==, so it depends on how DalvelioLiveVoiceOption defines equality.
            val selected = (uiStateDelegate.value as DalvelioLiveUiState).selectedVoice == option
            composer.startReplaceGroup(-666479055)
            // The SelectVoiceAction is replaced only in three cases: liveViewModel is a different
            // instance, option reports a change, or the slot still holds Composer.Empty.
            val invalid = composer.changedInstance(liveViewModel) or composer.changed(option)
            var remembered = composer.rememberedValue()
            if (invalid || remembered == Composer.Empty) {
                remembered = SelectVoiceAction(liveViewModel, option)
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as Function0<*>
            composer.endReplaceGroup()
            // f_2.b receives a fixed key and a fresh VoiceOptionLabel for this option on every
            // pass.
            val label = f_2.b(1933275475, VoiceOptionLabel(option), composer)
            val defaultChipHeight = m0_2.a

            // Default chip colors with the selected container and label colors overridden.
            val selectedContainer = u_2.c(0.22f, accentBlue)
            val selectedLabel = primaryText
            val unspecified = u_2.g
            val defaults = m0_2.a(composer.consume(Q_2.a) as ColorScheme)
            // Eleven slots compare the same unspecified value with 16L, so they always choose
            // together. If it equals 16L, each slot takes its defaults field; otherwise each takes
            // unspecified.
            val containerColor = if (unspecified != 16L) unspecified else defaults.a
            val labelColor = if (unspecified != 16L) unspecified else defaults.b
            val leadingIconColor = if (unspecified != 16L) unspecified else defaults.c
            val trailingIconColor = if (unspecified != 16L) unspecified else defaults.d
            val disabledContainerColor = if (unspecified != 16L) unspecified else defaults.e
            val disabledLabelColor = if (unspecified != 16L) unspecified else defaults.f
            val disabledLeadingIconColor = if (unspecified != 16L) unspecified else defaults.g
            val disabledTrailingIconColor = if (unspecified != 16L) unspecified else defaults.h
            // selectedContainer and selectedLabel are each tested on their own value. Each falls
            // back to defaults.i or defaults.k only when it equals 16L.
            val selectedContainerColor = if (selectedContainer == 16L) defaults.i else selectedContainer
            val disabledSelectedContainerColor = if (unspecified != 16L) unspecified else defaults.j
            val selectedLabelColor = if (selectedLabel == 16L) defaults.k else selectedLabel
            val selectedLeadingIconColor = if (unspecified != 16L) unspecified else defaults.l
            // This comparison is written the other way round but makes the same choice as the
            // lines above.
            val selectedTrailingIconColor = if (unspecified == 16L) defaults.m else unspecified
            // The chip gets selected, onClick, label and the thirteen colors packed into r1_2. The
            // other arguments are left null or false.
            N_2.a(
                selected,
                onClick,
                label,
                null,
                false,
                null,
                null,
                null,
                r1_2(
                    containerColor,
                    labelColor,
                    leadingIconColor,
                    trailingIconColor,
                    disabledContainerColor,
                    disabledLabelColor,
                    disabledLeadingIconColor,
                    disabledTrailingIconColor,
                    selectedContainerColor,
                    disabledSelectedContainerColor,
                    selectedLabelColor,
                    selectedLeadingIconColor,
                    selectedTrailingIconColor,
                ),
                null,
                null,
                null,
                composer,
                384,
                0,
                3832,
            )
            // Closes the group opened by startReplaceGroup(813840543). The inner -666479055 group was
            // already closed by endReplaceGroup() after onClick.
            composer.endReplaceGroup()
        }
    }
}
