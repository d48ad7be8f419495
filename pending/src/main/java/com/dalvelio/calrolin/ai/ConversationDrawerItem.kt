/*
 * Renders one entry of a lazy list of conversations as a clickable row, reading items[index] and
 * styling it differently when its id matches activeConversation. The invoke method receives the
 * item scope, the index and change bits, and either skips the row or rebuilds it. Two callbacks,
 * one for selecting the conversation and one for deleting it, are stored through the composer and
 * rebuilt only when their captured inputs change. Those callbacks receive the MutableState
 * delegates and historyStore passed to the constructor, so selecting or deleting writes back to
 * state held by the surrounding screen. A chat bubble icon is built once and kept in a static
 * field for every later row.
 */
package com.dalvelio.calrolin.ai

import A0.j_2
import M.b2_2
import M.i1_2
import M.r0_2
import O0.y_2
import P.Q_2
import P.g0_2
import X.f_2
import a5.c_2
import androidx.compose.foundation.a_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import b0.b_2
import i0.N_2
import i0.V_2
import i0.u_2
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import o0.F_2
import v.b0_2
import v.c0_2
import V0.r_2
import V0.o_2
import b0.n_2
import A.e_2

// Drawer row for one saved conversation: select on click, delete via the trailing icon button.
class ConversationDrawerItem(
    private val items: List<DalvelioConversation>,
    private val activeConversation: DalvelioConversation,
    private val activeDrawerItemBg: Long,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val activeConversationIdDelegate: MutableState<String?>,
    private val activeStreamJobDelegate: MutableState<kotlinx.coroutines.Job?>,
    private val isStreamingDelegate: MutableState<Boolean>,
    private val editingMessageIdDelegate: MutableState<String?>,
    private val activeDrawerItemFg: Long,
    private val subtleText: Long,
    private val primaryText: Long,
    private val historyStore: DalvelioChatHistoryStore,
    private val conversationsDelegate: MutableState<MutableList<DalvelioConversation>>,
) : kotlin.jvm.internal.l_2<Unit>(4), c_2<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * The row is skipped only when the computed flags masked with 0x93 equal 146 and composer.y()
     * returns true. For example, if changed is 0 and both the scope and the index report no
     * change, the flags become 0 or 2 or 16, which is 18. Since 18 and 0x93 is 18, not 146, the
     * row is rebuilt, because bit 128 must come from the caller's changed value.
     */
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changedFlags: Int
        if ((changed and 6) == 0) {
            changedFlags = changed or (if (composer.F(lazyItemScope)) 4 else 2)
        } else {
            changedFlags = changed
        }
        // Skip recomposition when neither the scope nor the index changed
        if (((if ((changed and 0x30) == 0) changedFlags or (if (composer.i(index)) 32 else 16) else changedFlags) and 0x93) == 146 && composer.y()) {
            composer.e()
        } else {
            // The index must lie within items, or the list lookup throws.
            val conversation = items[index]
            composer.G(454168672)
            // The comparison uses id, so a different object with the same id still counts as
            // active.
            val active: Boolean = conversation.id == activeConversation.id
            val modifierCompanion = n_2.a
            // The row spans the full width, with background activeDrawerItemBg when active and
            // u_2.f otherwise.
            val itemModifier: Modifier = a_2.b(
                r_2.q(androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), e_2.a(22)),
                if (active) activeDrawerItemBg else u_2.f, N_2.a
            )
            composer.G(845945395)
            val selectInputsChanged = composer.l(scope) or composer.F(drawerState) or composer.l(conversation)
            var onSelect = composer.g()
            val empty: Q_2 = P.l_2.a
            // The stored lambda is reused unless scope, drawerState or conversation reports a
            // change, or the value read back is the empty sentinel.
            if (selectInputsChanged || onSelect === empty) {
                onSelect = `DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1$1$7$1$2$1$1`(
                    conversation, scope, activeConversationIdDelegate, activeStreamJobDelegate,
                    isStreamingDelegate, editingMessageIdDelegate, drawerState
                )
                composer.w(onSelect)
            }
            val onSelectFunction = onSelect as () -> Unit
            composer.v()
            val clickableModifier: Modifier = a_2.f(itemModifier, false, null, onSelectFunction, 7)
            val verticalPadding = 6f
            // The padding values are 12, 6, 4 and 6, and verticalPadding fills both the second and
            // fourth arguments so those two stay equal.
            val paddedModifier: Modifier =
                androidx.compose.foundation.layout.a_2.k(clickableModifier, 12f, verticalPadding, 4f, verticalPadding)
            val verticalAlignment: b0.h_2 = b_2.r
            // Children are spaced 8 apart and aligned with b_2.r.
            val rowMeasurePolicy: c0_2 = b0_2.b(v.l_2.h(8), verticalAlignment, composer, 54)

            // Row layout node
            val compositeKeyHash: Int = composer.z()
            val localMap: g0_2 = composer.p()
            val materializedModifier: Modifier = b0.a_2.d(composer, paddedModifier)
            val nodeFactory: j_2 = A0.k_2.b
            if (composer.E() == null) {
                P.d_2.G()
            }
            composer.x()
            if (composer.o()) {
                composer.H(nodeFactory)
            } else {
                composer.q()
            }
            P.d_2.S(composer, rowMeasurePolicy, A0.k_2.f)
            P.d_2.S(composer, localMap, A0.k_2.e)
            val setCompositeKeyHash: A0.i_2 = A0.k_2.g
            // The key hash is written again only when composer.o() is true or the stored value
            // differs from compositeKeyHash.
            if (composer.o() || composer.g() != compositeKeyHash) {
                p.a_2.l(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            P.d_2.S(composer, materializedModifier, A0.k_2.d)

            // Chat bubble icon, built once and cached
            var chatBubbleIcon: o0.e_2? = s0.c_2.b
            // The built icon is stored in s0.c_2.b, so only a row that finds it null runs this
            // builder, and later rows and passes reuse the same object.
            if (chatBubbleIcon == null) {
                // The path coordinates below are in the 24 by 24 space given here.
                val iconBuilder = o0.d_2("Outlined.ChatBubbleOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = F_2.a
                val fill = V_2(u_2.b)
                val path = K3.c_2(25)
                path.s(20.0f, 2.0f)
                path.q(4.0f, 2.0f)
                path.j(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                path.z(18.0f)
                path.r(4.0f, -4.0f)
                path.o(14.0f)
                path.j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.q(22.0f, 4.0f)
                path.j(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                path.g()
                path.s(20.0f, 16.0f)
                path.q(6.0f, 16.0f)
                path.r(-2.0f, 2.0f)
                path.q(4.0f, 4.0f)
                path.o(16.0f)
                path.z(12.0f)
                path.g()
                o0.d_2.a(iconBuilder, path.b as ArrayList<*>, fill)
                chatBubbleIcon = iconBuilder.b()
                s0.c_2.b = chatBubbleIcon
            }
            // When a row is active, the icon and the title both use activeDrawerItemFg. When it is
            // inactive, the icon uses subtleText and the title uses primaryText.
            val iconTint = if (active) activeDrawerItemFg else subtleText
            r0_2.a(chatBubbleIcon, null, androidx.compose.foundation.layout.c_2.m(modifierCompanion, 18), iconTint, composer, 432, 0)

            val title = conversation.title
            val titleColor = if (active) activeDrawerItemFg else primaryText
            val fontSize = o_2.E(13)
            // Active rows also use weight y_2.o instead of y_2.e, with both at size 13.
            val fontWeight: y_2 = if (active) y_2.o else y_2.e
            b2_2.b(
                title, RowScope.a(), titleColor, fontSize, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0,
                null, null, composer, 3072, 3120, 120784
            )

            composer.G(-329787054)
            // Unlike the select check, this one ignores scope and drawerState, because the delete
            // lambda never receives them and captures conversationsDelegate and historyStore
            // instead.
            val deleteInputsChanged = composer.l(historyStore) or composer.l(conversation)
            var onDelete = composer.g()
            if (deleteInputsChanged || onDelete === empty) {
                onDelete = `DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1$1$7$1$2$2$1$1`(
                    conversation, activeConversationIdDelegate, activeStreamJobDelegate, isStreamingDelegate,
                    editingMessageIdDelegate, conversationsDelegate, historyStore
                )
                composer.w(onDelete)
            }
            val onDeleteFunction = onDelete as () -> Unit
            composer.v()
            // The 36-size button calls onDeleteFunction, and its content lambda gets only
            // subtleText, so the button content keeps the same tint on the active row.
            i1_2.e(
                onDeleteFunction,
                androidx.compose.foundation.layout.c_2.m(modifierCompanion, 36),
                false,
                null,
                null,
                f_2.b(
                    -1693807364,
                    `DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1$1$7$1$2$2$2`(subtleText),
                    composer
                ),
                composer, 196656, 28
            )
            composer.D()
            composer.v()
        }
    }
}
