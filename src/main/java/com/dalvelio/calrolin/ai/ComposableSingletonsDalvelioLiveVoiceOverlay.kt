package com.dalvelio.calrolin.ai

import M.b2_2
import M.r0_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import common.StringResources
import v.e_2
import w2.a_2

object ComposableSingletonsDalvelioLiveVoiceOverlay {

    /**
     * The RowScope receiver means this can only be invoked inside a row scope; the three children
     * appear in call order.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        r0_2.a(a_2.u(), null, c_2.m(Modifier, 16))
        e_2.a(c_2.q(4))
        b2_2.b(StringResources.localized("إعادة المحاولة", "Retry"))
    }
}
