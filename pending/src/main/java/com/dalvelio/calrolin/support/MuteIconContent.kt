/*
 * Draws the mute button's icon, choosing both the image and its tint from the shared mutedState,
 * and passes them with a fixed Arabic label to r0_2.a.
 */
package com.dalvelio.calrolin.support

import M.r0_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import b0.n_2
import i0.u_2
import i2.b_2

private class MuteIconContent(
    private val mutedState: MutableState<Boolean>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer can skip, the previous output
        // is kept and nothing is redrawn.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Both the icon and the tint read mutedState.value during composition, so a change to
            // that state switches them together.
            val icon =
                if (mutedState.value) c5.a_2.Z()
                else a.a_2.p0()

            val tint =
                if (mutedState.value) b_2.b
                else u_2.c

            r0_2.a(
                icon,
                "كتم الصوت",
                c_2.m(
                    n_2.a,
                    24f
                ),
                tint,
                composer,
                432,
                0
            )
        }
    }
}
