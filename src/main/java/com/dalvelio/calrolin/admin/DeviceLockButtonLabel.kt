/*
 * Picks the lock button's label and colour from isDeviceLocked, with Arabic and English text
 * passed to localized.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import M.b2_2
import V0.o_2
import androidx.compose.ui.text.font.FontWeight
import i0.N_2
import localization.localized
import theme.BrandError

@Composable
internal fun RowScope.DeviceLockButtonLabel(isDeviceLocked: Boolean) {
    // An unlocked device (false) gets the lock action in BrandError; a locked one gets the unlock
    // action in the fixed colour 4279599165L.
    b2_2.b(
        localized(
            if (!isDeviceLocked) "\uD83D\uDD12 قفل" else "\uD83D\uDD13 فتح",
            if (!isDeviceLocked) "\uD83D\uDD12 Lock" else "\uD83D\uDD13 Unlock"
        ),
        color = if (!isDeviceLocked) BrandError.value.toLong() else N_2.d(4279599165L),
        fontSize = o_2.E(11),
        fontWeight = FontWeight.Bold
    )
}
