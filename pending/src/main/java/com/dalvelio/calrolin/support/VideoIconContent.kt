/*
 * Draws the camera button's icon from videoEnabledState. The enabled state uses an icon from
 * c5.a_2.e0(). The disabled state uses a vector image named "Rounded.VideocamOff". That image is
 * built on first need and stored in s0.c_2.h, so later compositions reuse it. The chosen image, a
 * tint and an Arabic label go to r0_2.a in the same way as the mute icon.
 */
package com.dalvelio.calrolin.support

import M.r0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import b0.n_2
import i0.V_2
import i0.u_2
import i2.b_2
import o0.F_2
import o0.d_2

private class VideoIconContent(
    private val videoEnabledState: MutableState<Boolean>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The elvis check builds the image only while s0.c_2.h is null, so the path code below
            // runs once for each time the cache is empty.
            val videoIcon =
                if (videoEnabledState.value) c5.a_2.e0()
                else {
                    // The "camera off" icon is built once and then cached.
                    s0.c_2.h ?: d_2("Rounded.VideocamOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96).also { builder ->
                        val fillType = F_2.a
                        val fill = V_2(u_2.b)
                        // The calls from here to the first g() form one closed group of fixed
                        // coordinates, and the calls from the next s() to the second g() form a
                        // second group.
                        val path = K3.c_2(25)
                        path.s(21.0f, 14.2f)
                        path.y(8.91f)
                        path.j(0.0f, -0.89f, -1.08f, -1.34f, -1.71f, -0.71f)
                        path.q(17.0f, 10.5f)
                        path.y(7.0f)
                        path.j(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path.o(-5.61f)
                        path.r(8.91f, 8.91f)
                        path.j(0.62f, 0.63f, 1.7f, 0.18f, 1.7f, -0.71f)
                        path.g()
                        path.s(2.71f, 2.56f)
                        path.j(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.q(4.73f, 6.0f)
                        path.n(4.0f)
                        path.j(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        path.z(10.0f)
                        path.j(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        path.o(12.0f)
                        path.j(0.21f, 0.0f, 0.39f, -0.08f, 0.55f, -0.18f)
                        path.r(2.48f, 2.48f)
                        path.j(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        path.j(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.q(4.12f, 2.56f)
                        path.j(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.g()
                        // The collected path list is added to the builder with the single fill
                        // made above, and b() on the builder produces the image that is cached.
                        d_2.a(builder, path.b as ArrayList<*>, fill)
                    }.b().also {
                        s0.c_2.h = it
                    }
                }

            // The condition is negated compared with the mute icon, so b_2.b marks the camera
            // being off, just as it marks being muted there.
            val tint =
                if (!videoEnabledState.value) b_2.b
                else u_2.c

            // Passes the same 24f size, flags 432 and 0, and argument order as the mute icon, with
            // the label "الكاميرا".
            r0_2.a(
                videoIcon,
                "الكاميرا",
                androidx.compose.foundation.layout.c_2.m(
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
