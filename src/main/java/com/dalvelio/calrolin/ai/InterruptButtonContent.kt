/*
 * Fills a row-scoped slot with three parts: an 18.dp icon tinted accentAmber, an 8.dp spacer, and
 * a size-14 SemiBold label in primaryText. The icon vector is built from its path on the first
 * pass and kept in a_2.o, which every instance shares. The label is picked by
 * StringResources.localized from an escaped string and the English text each time this content
 * composes.
 */
package com.dalvelio.calrolin.ai

import K3.c_2
import M.b2_2
import M.r0_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import common.StringResources
import i0.V_2
import i0.u_2
import w2.a_2

/**
 * Implements Function3, so it can be passed as content that receives a RowScope. Both Long values
 * are forwarded unchanged to the icon call and the text call.
 */
internal class InterruptButtonContent(
    private val accentAmber: Long,
    private val primaryText: Long,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skipping checks bits 0 and 4 together. changed = 16 masks to 16 and, with
        // composer.skipping true, reuses the earlier output. changed = 17 masks to 17 and
        // recomposes.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The icon is built on first use and cached afterwards.
            var panToolIcon = a_2.o
            // Only a null a_2.o triggers the build. After the first build, every later pass uses
            // the stored vector directly.
            if (panToolIcon == null) {
                val builder = o0.d_2("Rounded.PanTool", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = DefaultFillType
                val fill = V_2(u_2.b)
                val path = c_2(25)
                path.s(21.5f, 4.0f)
                path.j(-0.83f, 0.0f, -1.5f, 0.67f, -1.5f, 1.5f)
                path.z(5.0f)
                path.j(0.0f, 0.28f, -0.22f, 0.5f, -0.5f, 0.5f)
                path.v(-0.5f, -0.22f, -0.5f, -0.5f)
                path.z(-8.0f)
                path.j(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                path.u(16.0f, 1.67f, 16.0f, 2.5f)
                path.z(8.0f)
                path.j(0.0f, 0.28f, -0.22f, 0.5f, -0.5f, 0.5f)
                path.v(-0.5f, -0.22f, -0.5f, -0.5f)
                path.z(-9.0f)
                path.j(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                path.u(12.0f, 0.67f, 12.0f, 1.5f)
                path.z(8.99f)
                path.j(0.0f, 0.28f, -0.22f, 0.5f, -0.5f, 0.5f)
                path.v(-0.5f, -0.22f, -0.5f, -0.5f)
                path.y(4.5f)
                path.j(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                path.u(8.0f, 3.67f, 8.0f, 4.5f)
                path.z(11.41f)
                path.r(-4.12f, -2.35f)
                path.j(-0.58f, -0.33f, -1.3f, -0.24f, -1.78f, 0.22f)
                path.j(-0.6f, 0.58f, -0.62f, 1.54f, -0.03f, 2.13f)
                path.r(6.78f, 6.89f)
                path.j(0.75f, 0.77f, 1.77f, 1.2f, 2.85f, 1.2f)
                path.n(19.0f)
                path.j(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
                path.y(5.5f)
                path.j(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                path.g()
                // The assembled path and the fill are added before builder.b() produces the
                // vector, which is then stored in a_2.o.
                o0.d_2.a(builder, path.b as ArrayList<*>, fill)
                panToolIcon = builder.b()
                a_2.o = panToolIcon
            }
            r0_2.a(
                panToolIcon,
                null,
                Modifier.size(18.dp),
                accentAmber,
                composer,
                3504,
                0,
            )
            // The spacer is its own node and gives a fixed 8.dp gap between the icon and the
            // label.
            v.e_2.a(composer, Modifier.width(8.dp))
            // StringResources.localized receives the composer, so it is called again on every
            // recomposition of this content rather than being stored.
            b2_2.b(
                StringResources.localized(
                    "\u0645\u0642\u0627\u0637\u0639\u0629 \u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0648\u0627\u0644\u062a\u062d\u062f\u062b \u0627\u0644\u0622\u0646",
                    "Interrupt & Speak Now",
                    composer,
                ),
                null,
                primaryText,
                V0.o_2.E(14),
                null,
                FontWeight.SemiBold,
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
                199680,
                0,
                131026,
            )
        }
    }
}
