/*
 * Keeps seven composable lambdas, none with a receiver, as fields of one singleton object, so each
 * is created once when the object initializes and the same instance is reused wherever it is
 * referenced. lambda_3 and lambda_5 carry fixed attachment strings, and lambda_4 and lambda_6 pass
 * the matching Image and Description icons.
 */
package com.dalvelio.calrolin.ai

import M.b2_2
import M.r0_2
import V0.o_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import common.StringResources
import i0.N_2
import i0.u_2

object ComposableSingletonsDalvelioAiAssistantScreen {

    /**
     * Applies 14.dp horizontal and 7.dp vertical padding; the Arabic string is a literal, not
     * routed through StringResources.localized.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val textColor = u_2.c
        val fontSize = o_2.E(13)
        val fontWeight = FontWeight.SemiBold
        b2_2.b("حفظ وإرسال", Modifier.padding(14.dp, 7.dp), textColor, fontSize, fontWeight = fontWeight)
    }

    /**
     * Places two children side by side, 8.dp apart and vertically centered, inside 14.dp by 9.dp
     * padding.
     */
    internal val lambda_2: @Composable () -> Unit = {
        val modifier = Modifier.padding(14.dp, 9.dp)
        val verticalAlignment = Alignment.CenterVertically
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = verticalAlignment
        ) {
            b2_2.b("💬", fontSize = o_2.E(14))
            // Only this child passes an Arabic and English pair to StringResources.localized; the
            // emoji before it is fixed.
            b2_2.b(StringResources.localized("فتح لوحة الدعم الفني المباشر", "Open Live Technical Support"), color = N_2.d(4293116250L), fontSize = o_2.E(12), fontWeight = FontWeight.Bold)
        }
    }

    internal val lambda_3: @Composable () -> Unit = {
        b2_2.b("إرفاق صورة")
    }

    internal val lambda_4: @Composable () -> Unit = {
        r0_2.a(Icons.Rounded.Image, null)
    }

    internal val lambda_5: @Composable () -> Unit = {
        b2_2.b("إرفاق PDF / مستند")
    }

    internal val lambda_6: @Composable () -> Unit = {
        r0_2.a(Icons.Rounded.Description, null)
    }

    /**
     * Unlike lambda_4 and lambda_6, this icon gets a non-null description, a 20.dp size and u_2.c,
     * the same value lambda_1 passes.
     */
    internal val lambda_7: @Composable () -> Unit = {
        val icon = Icons.Rounded.GraphicEq
        val tint = u_2.c
        r0_2.a(icon, "محادثة صوتية مباشرة", Modifier.size(20.dp), tint)
    }
}
