/*
 * Keeps one composable lambda with a RowScope receiver as a field of a singleton, created once and
 * reused. In order it places a 16.dp Refresh icon with no description, then calls e_2.a with a
 * 4.dp width, then passes the Arabic and English Retry pair to StringResources.localized.
 */
package com.dalvelio.calrolin.ai

import M.b2_2
import M.r0_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import common.StringResources
import v.e_2

object ComposableSingletonsDalvelioLiveVoiceOverlay {

    internal val lambda_1: @Composable RowScope.() -> Unit = {
        r0_2.a(Icons.Rounded.Refresh, null, Modifier.size(16.dp))
        e_2.a(Modifier.width(4.dp))
        b2_2.b(StringResources.localized("إعادة المحاولة", "Retry"))
    }
}
