/*
 * Holds fixed Compose content lambdas as fields of two singleton objects, so each lambda is built
 * once and the same instance is handed out wherever it is referenced. The first object supplies
 * bilingual labels and icons through localized(arabic, english): a sign-in row, required-field
 * labels, a recorded-call notice, answer and decline labels, voice-note controls, attachment and
 * dictation menu items, and support and sales contact entries. Three of them read live values
 * while running, from DalvelioSupportCallRepository.resolvePreferredEngine() and
 * DalvelioLiveSupportRepository.activeSalesPhoneDisplay(). The second object supplies a
 * camera-switch icon and an end-call icon. The camera-switch vector is built on first use and
 * cached in the shared field a.a_2.d, which later runs read.
 */
package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.CallEnd
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.ArrayList
import ui.contactIconTint
import ui.localized
import ui.primaryIconTint
import ui.recordIconTint

/**
 * Each val is initialized once, when the object is first accessed, so callers that pass these
 * lambdas as content reuse one instance instead of allocating a new closure per call.
 */
object ComposableSingletonsDalvelioLiveSupportPanelKt {
        /**
         * Needs a RowScope receiver, so it can only be used where a RowScope is in scope. It nests
         * its own Row, spaced 8 dp and centered vertically, and passes first the AccountCircle
         * vector (20 dp, primaryIconTint) to M.r0_2.a, then the bold size-13 sign-in label to
         * M.b2_2.b, in that order.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                M.r0_2.a(
                    imageVector = Icons.Rounded.AccountCircle,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = primaryIconTint
                )
                M.b2_2.b(
                    text = localized(
                        "تسجيل الدخول بحساب جوجل",
                        "Sign in with Google"
                    ),
                    fontSize = V0.o_2.E(
                        13
                    ),
                    fontWeight = FontWeight.Bold
                )
            }
        }

        /**
         * The Arabic username label carries an example value that the English text leaves out, so
         * the two languages differ in length at the same size 11.
         */
        internal val lambda_2: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "اسم المستخدم (إلزامي، مثال: أبو محمد - تعز)",
                    "Username (Required)"
                ),
                fontSize = V0.o_2.E(
                    11
                )
            )
        }

        internal val lambda_3: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "رقم الهاتف (إلزامي)",
                    "Phone Number (Required)"
                ),
                fontSize = V0.o_2.E(
                    11
                )
            )
        }

        /**
         * Kotlin evaluates both arguments before localized is called, so resolvePreferredEngine()
         * runs every time this lambda runs, whichever language is shown. Only the exact string
         * "agora" selects the Agora HD wording. Any other result, including null (since == against
         * null is false), selects the WebRTC-over-Firestore wording. The English text never names
         * the engine. Line height 20 against size 13 spaces out the wrapped lines and the blank
         * line made by the two newlines.
         */
        internal val lambda_4: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "تُشعرك مؤسسة العيّنة بأن هذه المكالمة يتم تسجيلها تلقائياً حفاظاً على جودة الخدمة ومتابعة الدعم الفني.\n\nالمحرك النشط: ${if (DalvelioSupportCallRepository.resolvePreferredEngine() == "agora") "Agora HD الاحترافي (مع WebRTC احتياطي)" else "WebRTC المشفّر عبر Firestore"}",
                    "Sample Co. informs you that this call is automatically recorded for service quality assurance."
                ),
                fontSize = V0.o_2.E(
                    13
                ),
                lineHeight = V0.o_2.E(
                    20
                )
            )
        }

        /**
         * Like lambda_6, this takes a RowScope receiver. Answer is bold. Decline instead passes
         * color i0.u_2.c and no weight.
         */
        internal val lambda_5: @Composable RowScope.() -> Unit = {
            M.b2_2.b(
                text = localized(
                    "ردّ",
                    "Answer"
                ),
                fontSize = V0.o_2.E(
                    11
                ),
                fontWeight = FontWeight.Bold
            )
        }

        internal val lambda_6: @Composable RowScope.() -> Unit = {
            M.b2_2.b(
                text = localized(
                    "رفض",
                    "Decline"
                ),
                color = i0.u_2.c,
                fontSize = V0.o_2.E(
                    11
                )
            )
        }

        /**
         * Shares recordIconTint with the Mic icon in lambda_12. The Close icon is 20 dp, while the
         * Send and Mic icons are 19 dp.
         */
        internal val lambda_7: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.Rounded.Close,
                contentDescription = localized(
                    "إلغاء التسجيل",
                    "Cancel recording"
                ),
                modifier = Modifier.size(20.dp),
                tint = recordIconTint
            )
        }

        /**
         * Send and Close carry localized content descriptions. The contact icons further down pass
         * null for theirs.
         */
        internal val lambda_8: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.AutoMirrored.Rounded.Send,
                contentDescription = localized(
                    "إرسال المقطع الصوتي",
                    "Send voice note"
                ),
                modifier = Modifier.size(19.dp),
                tint = primaryIconTint
            )
        }

        /**
         * These three menu labels share size 12 and SemiBold weight. The emoji is part of the text
         * in both languages, not a separate icon.
         */
        internal val lambda_9: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "📷 إرفاق صورة",
                    "📷 Attach Image"
                ),
                fontSize = V0.o_2.E(
                    12
                ),
                fontWeight = FontWeight.SemiBold
            )
        }

        internal val lambda_10: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "📄 إرفاق ملف (PDF / مستند)",
                    "📄 Attach File (PDF / Doc)"
                ),
                fontSize = V0.o_2.E(
                    12
                ),
                fontWeight = FontWeight.SemiBold
            )
        }

        internal val lambda_11: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "🗣️ تحويل الصوت إلى نص (إملاء)",
                    "🗣️ Voice to Text (Dictate)"
                ),
                fontSize = V0.o_2.E(
                    12
                ),
                fontWeight = FontWeight.SemiBold
            )
        }

        internal val lambda_12: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.Rounded.Mic,
                contentDescription = localized(
                    "تسجيل مقطع صوتي",
                    "Record Voice Note"
                ),
                modifier = Modifier.size(19.dp),
                tint = recordIconTint
            )
        }

        /**
         * The support number is written into both language strings. Changing it means editing
         * lambda_13 and lambda_15, four strings in all.
         */
        internal val lambda_13: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "واتساب الدعم الفني (+967000000000)",
                    "Support WhatsApp (+967000000000)"
                ),
                fontSize = V0.o_2.E(
                    12
                ),
                fontWeight = FontWeight.SemiBold
            )
        }

        /**
         * The tint comes from the raw Long passed to i0.N_2.d. lambda_18 repeats the same value,
         * so the support and sales chat icons stay the same color only if both are edited
         * together.
         */
        internal val lambda_14: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.AutoMirrored.Rounded.Chat,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = i0.N_2.d(
                    4280192574L
                )
            )
        }

        /**
         * Pairs with lambda_16, which passes the Call icon with contactIconTint at 18 dp, the same
         * size as the chat icons.
         */
        internal val lambda_15: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "اتصال هاتفي بالدعم (+967000000000)",
                    "Call Support (+967000000000)"
                ),
                fontSize = V0.o_2.E(
                    12
                ),
                fontWeight = FontWeight.SemiBold
            )
        }

        internal val lambda_16: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.Rounded.Call,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = contactIconTint
            )
        }

        /**
         * activeSalesPhoneDisplay() is called twice each time this lambda runs, once per language
         * argument. A value that changes between the two calls would make the strings differ.
         */
        internal val lambda_17: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "واتساب المبيعات (${DalvelioLiveSupportRepository.activeSalesPhoneDisplay()})",
                    "Sales WhatsApp (${DalvelioLiveSupportRepository.activeSalesPhoneDisplay()})"
                ),
                fontSize = V0.o_2.E(
                    12
                ),
                fontWeight = FontWeight.SemiBold
            )
        }

        internal val lambda_18: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.AutoMirrored.Rounded.Chat,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = i0.N_2.d(
                    4280192574L
                )
            )
        }

        /**
         * The same two-call pattern as lambda_17. The icon in lambda_20 matches the support call
         * icon in lambda_16.
         */
        internal val lambda_19: @Composable () -> Unit = {
            M.b2_2.b(
                text = localized(
                    "اتصال هاتفي بالمبيعات (${DalvelioLiveSupportRepository.activeSalesPhoneDisplay()})",
                    "Call Sales (${DalvelioLiveSupportRepository.activeSalesPhoneDisplay()})"
                ),
                fontSize = V0.o_2.E(
                    12
                ),
                fontWeight = FontWeight.SemiBold
            )
        }

        internal val lambda_20: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.Rounded.Call,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = contactIconTint
            )
        }
    }

/**
 * Unlike the first object, both descriptions here are fixed Arabic strings passed directly,
 * without localized.
 */
object ComposableSingletonsDalvelioSupportCallOverlayKt {
        /**
         * Builds the camera-switch vector only when a.a_2.d is null, then passes it to M.r0_2.a at
         * 24 dp with tint i0.u_2.c. Every later run reuses the cached value.
         */
        internal val lambda_1: @Composable () -> Unit = {
            // The Rounded.Cameraswitch icon is built once and then cached
            val cachedCameraswitch = a.a_2.d
            val cameraswitch = if (cachedCameraswitch != null) {
                cachedCameraswitch
            } else {
                // Default size and viewport are both 24 by 24, so path coordinates map one to one
                // onto the 24 dp default size.
                val builder = o0.d_2(
                    name = "Rounded.Cameraswitch",
                    defaultWidth = 24.0f,
                    defaultHeight = 24.0f,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f
                )
                // The icon is made of three separate paths, each created with K3.c_2(25), filled
                // by the calls below, then handed to o0.d_2.a.
                val path1 = K3.c_2(25).apply {
                    s(16.0f, 7.0f)
                    o(-1.0f)
                    r(-1.0f, -1.0f)
                    o(-4.0f)
                    q(9.0f, 7.0f)
                    n(8.0f)
                    i(6.9f, 7.0f, 6.0f, 7.9f, 6.0f, 9.0f)
                    z(6.0f)
                    j(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    o(8.0f)
                    j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    y(9.0f)
                    i(18.0f, 7.9f, 17.1f, 7.0f, 16.0f, 7.0f)
                    g()
                    s(12.0f, 14.0f)
                    j(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                    j(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                    v(2.0f, 0.9f, 2.0f, 2.0f)
                    i(14.0f, 13.1f, 13.1f, 14.0f, 12.0f, 14.0f)
                    g()
                }
                // This fill value is read once and wrapped in i0.V_2 separately for each of the
                // three paths, so all three get the same fill.
                val fillColor = i0.u_2.b
                o0.d_2.a(
                    builder,
                    path1.b as ArrayList<*>,
                    i0.V_2(fillColor)
                )
                // Its coordinates run past the viewport edge, with y as low as -1.12, so part of
                // this shape is drawn outside the 24 by 24 box.
                val path2 = K3.c_2(25).apply {
                    s(9.45f, 0.28f)
                    i(9.05f, 0.36f, 8.9f, 0.84f, 9.19f, 1.12f)
                    r(3.01f, 3.01f)
                    j(0.32f, 0.31f, 0.85f, 0.09f, 0.85f, -0.35f)
                    y(2.04f)
                    j(4.45f, 0.44f, 8.06f, 3.82f, 8.84f, 8.17f)
                    j(0.08f, 0.46f, 0.5f, 0.78f, 0.97f, 0.78f)
                    j(0.62f, 0.0f, 1.09f, -0.57f, 0.98f, -1.18f)
                    i(22.61f, 2.89f, 15.79f, -1.12f, 9.45f, 0.28f)
                    g()
                }
                o0.d_2.a(
                    builder,
                    path2.b as ArrayList<*>,
                    i0.V_2(fillColor)
                )
                val path3 = K3.c_2(25).apply {
                    s(11.8f, 19.87f)
                    j(-0.32f, -0.32f, -0.85f, -0.09f, -0.85f, 0.35f)
                    z(1.74f)
                    j(-4.45f, -0.44f, -8.06f, -3.82f, -8.84f, -8.17f)
                    j(-0.08f, -0.46f, -0.5f, -0.78f, -0.97f, -0.78f)
                    j(-0.62f, 0.0f, -1.09f, 0.57f, -0.98f, 1.18f)
                    j(1.24f, 6.92f, 8.06f, 10.93f, 14.4f, 9.53f)
                    j(0.39f, -0.09f, 0.55f, -0.56f, 0.26f, -0.85f)
                    q(11.8f, 19.87f)
                    g()
                }
                o0.d_2.a(
                    builder,
                    path3.b as ArrayList<*>,
                    i0.V_2(fillColor)
                )
                // also stores the finished vector into a.a_2.d and still returns it as the value
                // of the else branch. This stored value is what makes the null check at the top
                // skip the build on later runs.
                builder.b().also {
                    a.a_2.d = it
                }
            }
            M.r0_2.a(
                imageVector = cameraswitch,
                contentDescription = "قلب الكاميرا",
                modifier = Modifier.size(24.dp),
                tint = i0.u_2.c
            )
        }

        /**
         * CallEnd comes from the Icons set directly, so nothing is cached here. It is drawn at 26
         * dp, two larger than the camera-switch icon, with the same i0.u_2.c tint.
         */
        internal val lambda_2: @Composable () -> Unit = {
            M.r0_2.a(
                imageVector = Icons.Rounded.CallEnd,
                contentDescription = "إنهاء المكالمة",
                modifier = Modifier.size(26.dp),
                tint = i0.u_2.c
            )
        }
    }
