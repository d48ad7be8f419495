/*
 * Shows one voice option as size-12 text. The text is the label that StringResources.localized
 * picks from labelAr and labelEn, followed by the voice name in parentheses. For example, a picked
 * label of Calm with voiceName Alto displays as Calm (Alto).
 */
package com.dalvelio.calrolin.ai

import M.b2_2
import androidx.compose.runtime.Composer
import common.StringResources

internal class VoiceOptionLabel(
    private val option: DalvelioLiveVoiceOption,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // With changed = 2 or 6 and composer.skipping true, the previous text is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            b2_2.b(
                StringResources.localized(
                    option.labelAr,
                    option.labelEn,
                    composer,
                ) + " (" + option.voiceName + ")",
                null,
                0L,
                V0.o_2.E(12),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131062,
            )
        }
    }
}
