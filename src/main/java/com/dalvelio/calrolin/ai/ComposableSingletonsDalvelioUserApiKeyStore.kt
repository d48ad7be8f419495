/*
 * Keeps five composable lambdas as fields of a singleton object; four take a RowScope receiver and
 * lambda_2 takes none. lambda_1 builds a vector image named "Rounded.OpenInNew" from path commands
 * the first time it runs and stores it in s0.c_2.f, so later runs reuse that stored value. Every
 * lambda passes its label as an Arabic and English pair to StringResources.localized, with
 * different size and weight arguments.
 */
package com.dalvelio.calrolin.ai

import M.b2_2
import M.r0_2
import V0.o_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import common.StringResources
import i0.V_2
import i0.u_2
import o0.d_2
import ui.AppColors

object ComposableSingletonsDalvelioUserApiKeyStore {

    internal val lambda_1: @Composable RowScope.() -> Unit = {
        // Builds the "Rounded.OpenInNew" icon once and caches it
        var icon = s0.c_2.f
        if (icon == null) {
            // Names the image and gives four 24.0F sizes, with autoMirror set to false.
            val builder = d_2("Rounded.OpenInNew", 24.0F, 24.0F, 24.0F, 24.0F, autoMirror = false)
            val fillType = DefaultFillType
            val tint = V_2(u_2.b)
            // Each call below appends to this builder, forming two command runs that start at
            // s(18, 19) and s(14, 4), each ended by g().
            val pathBuilder = K3.c_2(25)
            pathBuilder.s(18.0F, 19.0F)
            pathBuilder.n(6.0F)
            pathBuilder.j(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F)
            pathBuilder.y(6.0F)
            pathBuilder.j(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F)
            pathBuilder.o(5.0F)
            pathBuilder.j(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F)
            pathBuilder.v(-0.45F, -1.0F, -1.0F, -1.0F)
            pathBuilder.n(5.0F)
            pathBuilder.j(-1.11F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F)
            pathBuilder.z(14.0F)
            pathBuilder.j(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F)
            pathBuilder.o(14.0F)
            pathBuilder.j(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F)
            pathBuilder.z(-6.0F)
            pathBuilder.j(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F)
            pathBuilder.v(-1.0F, 0.45F, -1.0F, 1.0F)
            pathBuilder.z(5.0F)
            pathBuilder.j(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F)
            pathBuilder.g()
            pathBuilder.s(14.0F, 4.0F)
            pathBuilder.j(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F)
            pathBuilder.o(2.59F)
            pathBuilder.r(-9.13F, 9.13F)
            pathBuilder.j(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F)
            pathBuilder.j(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F)
            pathBuilder.q(19.0F, 6.41F)
            pathBuilder.y(9.0F)
            pathBuilder.j(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F)
            pathBuilder.v(1.0F, -0.45F, 1.0F, -1.0F)
            pathBuilder.y(4.0F)
            pathBuilder.j(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F)
            pathBuilder.o(-5.0F)
            pathBuilder.j(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F)
            pathBuilder.g()
            // pathBuilder.b is cast to ArrayList<*>, so any other list type would throw
            // ClassCastException here.
            d_2.a(builder, pathBuilder.b as ArrayList<*>, tint)
            // Writing the result to s0.c_2.f makes later compositions find it non-null and skip
            // the whole build.
            icon = builder.b()
            s0.c_2.f = icon
        }
        r0_2.a(icon, null, Modifier.size(16.dp))
        val label = StringResources.localized("  فتح Google AI Studio لإنشاء المفتاح", "  Open Google AI Studio")
        val fontWeight = FontWeight.Bold
        b2_2.b(label, fontSize = o_2.E(12), fontWeight = fontWeight)
    }

    /**
     * The only lambda in this object with no RowScope receiver.
     */
    internal val lambda_2: @Composable () -> Unit = {
        b2_2.b(StringResources.localized("الصق مفتاح Gemini API الخاص بك هنا", "Paste your Gemini API key here"), fontSize = o_2.E(11))
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        val label = StringResources.localized("حفظ وتشفير المفتاح الخاص ✓", "Save & Encrypt Personal Key ✓")
        val fontWeight = FontWeight.Bold
        b2_2.b(label, fontSize = o_2.E(13), fontWeight = fontWeight)
    }

    /**
     * Passes AppColors.dangerColor as the color, unlike every other label in this object.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        b2_2.b(StringResources.localized("حذف المفتاح الخاص والعودة للمفتاح العام", "Remove Personal Key & Use Public Key"), color = AppColors.dangerColor, fontSize = o_2.E(11))
    }

    /**
     * Uses size argument 12 with SemiBold, against 13 with Bold in lambda_3.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        b2_2.b(StringResources.localized("تخطي واستخدام المفتاح العام", "Skip & Use Shared Public Key"), fontSize = o_2.E(12), fontWeight = FontWeight.SemiBold)
    }
}
