/*
 * Composes a padded column with two rows. The first row shows a stored outline icon tinted
 * dangerRed beside msg in primaryText. The second is a full-width row holding a button whose
 * content is ComposableSingletonsDalvelioLiveVoiceOverlay.lambda_1. The three layout nodes are
 * opened the same way: read the key hash, locals and modifier, open or reuse a node, then run the
 * setters. They nest in the order column, message row, action row. The button's click handler is
 * an AiOverlayActionLambda kept in the composer's remembered slot and rebuilt only when
 * liveViewModel or startOrRequestPermission changes. The companion's clearErrorAndRun is a
 * separate helper that clears the view model's error before running a function.
 */
package com.dalvelio.calrolin.ai

import K3.c_2
import M.b2_2
import M.i1_2
import M.r0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import i0.V_2
import i0.u_2
import v.b0_2

/**
 * Invoked by the Compose runtime as content, with changed as the caller's bitmask. dangerRed and
 * primaryText are passed as plain Long values to the icon call and the text call. The constructor
 * values are read on every invoke, so changing them needs a new instance.
 */
@OptIn(InternalComposeApi::class)
internal class ErrorBannerContent(
    private val dangerRed: Long,
    private val msg: String,
    private val primaryText: Long,
    private val liveViewModel: DalvelioLiveVoiceViewModel,
    private val startOrRequestPermission: Function0<*>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits of changed decide skipping. With changed = 2 or 6 the masked value is
        // 2, so if composer.skipping is true the whole banner is reused. With changed = 0, 1 or 3
        // it always recomposes.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val baseModifier = Modifier
            // Only the outer column gets the 12.dp padding. Both rows are built from baseModifier,
            // so their contents are not padded again.
            val paddedModifier = baseModifier.padding(12.dp)
            // This spacing puts 6.dp between the message row and the action row.
            val columnArrangement = Arrangement.spacedBy(6.dp)

            // Outer column: message row above the action row.
            val columnPolicy = v.s_2.a(columnArrangement, Alignment.Start, composer, 6)
            // These three values are read before startReusableNode and are written into the new or
            // reused node by the setters that follow it.
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = b0.a_2.d(composer, paddedModifier)
            // The same nodeConstructor serves the column and both rows. The three nodes differ
            // only in the policy, locals, key hash and modifier written to them.
            val nodeConstructor = A0.k_2.b
            // With no composer.applier, this branch always ends in a thrown NullPointerException, so
            // nothing below runs without it.
            if (composer.applier == null) {
                P.d_2.G()
                throw NullPointerException()
            }
            // When composer.inserting is true, a node is made from nodeConstructor; otherwise
            // composer.useNode() runs. The setter calls below must follow either branch.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = A0.k_2.f
            // Every node here gets its setters in the same order: measure policy, composition
            // locals, key hash, then modifier. Both rows repeat this sequence.
            P.d_2.S(composer, columnPolicy, setMeasurePolicy)
            val setLocals = A0.k_2.e
            P.d_2.S(composer, columnLocals, setLocals)
            val setKeyHash = A0.k_2.g
            // The key hash is written only while inserting or when composer.rememberedValue() returns a
            // different value. An unchanged hash causes no write.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                p.a_2.l(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = A0.k_2.d
            P.d_2.S(composer, columnModifier, setModifier)

            // Message row: icon and error text.
            val centerVertically = Alignment.CenterVertically
            // The message row spaces the icon and the text 8.dp apart and centers them vertically.
            val messageRowPolicy = b0_2.b(Arrangement.spacedBy(8.dp), centerVertically, composer, 54)
            val messageRowKeyHash = composer.compoundKeyHash
            val messageRowLocals = composer.currentCompositionLocalMap
            val messageRowModifier = b0.a_2.d(composer, baseModifier)
            if (composer.applier == null) {
                P.d_2.G()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            P.d_2.S(composer, messageRowPolicy, setMeasurePolicy)
            P.d_2.S(composer, messageRowLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != messageRowKeyHash) {
                p.a_2.l(messageRowKeyHash, composer, messageRowKeyHash, setKeyHash)
            }
            P.d_2.S(composer, messageRowModifier, setModifier)
            r0_2.a(errorOutlineIcon(), null, null, dangerRed, composer, 3120, 4)
            val fontSize = V0.o_2.E(12)
            // msg is passed as given, with primaryText and fontSize. No localization is applied to
            // it, unlike the labels built with StringResources.localized elsewhere.
            b2_2.b(
                msg,
                b0_2.a(),
                primaryText,
                fontSize,
                null,
                null,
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
                3072,
                0,
                131056,
            )
            // Closes the message row. Each composer.endNode() pairs with one node opened above, so the
            // two calls at the end close the action row and then the column.
            composer.endNode()

            // Action row: retry button aligned to the end.
            val fullWidthModifier = baseModifier.fillMaxWidth(1.0f)
            val actionRowPolicy = b0_2.b(Arrangement.Start, Alignment.Top, composer, 6)
            val actionRowKeyHash = composer.compoundKeyHash
            val actionRowLocals = composer.currentCompositionLocalMap
            // Only this row gets fillMaxWidth(1.0f). Inside it the button is placed by
            // Arrangement.Start and Alignment.Top, while the message row is built from
            // baseModifier without a width rule.
            val actionRowModifier = b0.a_2.d(composer, fullWidthModifier)
            if (composer.applier == null) {
                P.d_2.G()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            P.d_2.S(composer, actionRowPolicy, setMeasurePolicy)
            P.d_2.S(composer, actionRowLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != actionRowKeyHash) {
                p.a_2.l(actionRowKeyHash, composer, actionRowKeyHash, setKeyHash)
            }
            P.d_2.S(composer, actionRowModifier, setModifier)
            // startReplaceGroup here pairs with endReplaceGroup() below, and the remembered onClick lives
            // between them.
            composer.startReplaceGroup(-666626099)
            // The non-short-circuit `or` calls both l and F every time. The lambda is rebuilt when
            // either one reports true or when the slot still holds Composer.Empty.
            val invalid = composer.changedInstance(liveViewModel) or composer.changed(startOrRequestPermission)
            // The slot read here belongs to the replace group just opened. It holds the handler
            // stored on an earlier pass, or Composer.Empty on the first pass.
            var remembered = composer.rememberedValue()
            if (invalid || remembered == Composer.Empty) {
                remembered = AiOverlayActionLambda(liveViewModel, startOrRequestPermission, 0)
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as Function0<*>
            composer.endReplaceGroup()
            // The button gets the remembered onClick and the shared lambda_1 as its content. It is
            // the only child of the action row, so the two endNode calls follow it directly.
            i1_2.h(
                onClick,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                ComposableSingletonsDalvelioLiveVoiceOverlay.lambda_1 as ComposableLambda,
                composer,
                805306368,
                510,
            )
            composer.endNode()
            composer.endNode()
        }
    }

    // The icon is built on first use and cached afterwards.
    private fun errorOutlineIcon(): ImageVector {
        // a.a_2.e is not a member of this class, so every ErrorBannerContent instance reads and
        // fills the same stored vector. Only a call that finds it null runs the builder.
        var icon = a.a_2.e
        if (icon == null) {
            val builder = o0.d_2("Rounded.ErrorOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fillType = DefaultFillType
            val fill = V_2(u_2.b)
            val path = c_2(25)
            path.s(12.0f, 7.0f)
            path.j(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
            path.z(4.0f)
            path.j(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
            path.v(-1.0f, -0.45f, -1.0f, -1.0f)
            path.q(11.0f, 8.0f)
            path.j(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
            path.g()
            path.s(11.99f, 2.0f)
            path.i(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.v(4.47f, 10.0f, 9.99f, 10.0f)
            path.i(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
            path.u(17.52f, 2.0f, 11.99f, 2.0f)
            path.g()
            path.s(12.0f, 20.0f)
            path.j(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
            path.v(3.58f, -8.0f, 8.0f, -8.0f)
            path.v(8.0f, 3.58f, 8.0f, 8.0f)
            path.v(-3.58f, 8.0f, -8.0f, 8.0f)
            path.g()
            path.s(13.0f, 17.0f)
            path.o(-2.0f)
            path.z(-2.0f)
            path.o(2.0f)
            path.z(2.0f)
            path.g()
            // The path's commands in path.b and the fill go into the builder before builder.b()
            // produces the vector. Storing the result in a.a_2.e is what lets later calls return
            // early.
            o0.d_2.a(builder, path.b as ArrayList<*>, fill)
            icon = builder.b()
            a.a_2.e = icon
        }
        return icon
    }

    companion object {
        @JvmStatic
        fun clearErrorAndRun(model: DalvelioLiveVoiceViewModel, function: Function0<*>) {
            // clearError runs before function.invoke(). If clearError throws, function is never
            // called.
            model.clearError()
            function.invoke()
        }
    }
}
