package com.dalvelio.calrolin.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import M.b2_2
import O0.y_2
import V0.o_2
import i0.N_2
import i2.b_2
import W3.f_2

@Composable
private fun RowScope.DeviceLockButtonLabel(isDeviceLocked: Boolean) {
    // The label names the action to take, so an unlocked device shows Lock and a locked one shows
    // Unlock.
    b2_2.b(
        f_2.k(
            if (!isDeviceLocked) "\uD83D\uDD12 قفل" else "\uD83D\uDD13 فتح",
            if (!isDeviceLocked) "\uD83D\uDD12 Lock" else "\uD83D\uDD13 Unlock"
        ),
        color = if (!isDeviceLocked) b_2.i else N_2.d(4279599165L),
        fontSize = o_2.E(11),
        fontWeight = y_2.p
    )
}
