/*
 * Places a Spacer with the given modifier, either from code that holds a Composer or from
 * composable code.
 */
package v

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Spacer(modifier), with the caller's composer or from composable code. */
object e_2 {
    @JvmStatic
    fun a(composer: Composer, modifier: Modifier) {
        // The composable lambda is then called as a plain function, with the composer and a
        // changed mask of 0.
        val content: @Composable () -> Unit = { Spacer(modifier) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    @JvmName("spacer")
    fun a(modifier: Modifier) = Spacer(modifier)
}
