package com.dalvelio.calrolin.ai

import M.r0_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composer

/**
 * Draws Icons.Rounded.Close with a fixed escaped-string label tinted primaryText. Unlike the
 * interrupt label, this text never goes through StringResources.localized.
 */
internal class StopButtonContent(
    private val primaryText: Long,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            r0_2.a(
                Icons.Rounded.Close,
                "\u0625\u063a\u0644\u0627\u0642 \u0627\u0644\u0645\u062d\u0627\u062f\u062b\u0629 \u0627\u0644\u0635\u0648\u062a\u064a\u0629",
                null,
                primaryText,
                composer,
                48,
                4,
            )
        }
    }
}
