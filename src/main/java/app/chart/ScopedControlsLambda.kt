/*
 * Composes three kinds of control content from one Function3 class. The branch is picked by
 * variant, and the three untyped fields are read differently in each branch. The first two
 * branches emit selectable entries, either from a list or from five fixed rates, mark the one that
 * matches current state and remember one select handler per entry. The third branch emits an outer
 * layout node with two nested ones and wires text fields and buttons to handlers built from the
 * view model and the submit callback. Every handler lives in the composer's remembered slots and
 * is rebuilt only when a captured value reports a change, so the remember and changed calls must
 * keep the same order between compositions.
 */
package app.chart

import B.i0_2
import B.j0_2
import M.W0_2
import M.i1_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.actions.UiStateAction
import app.actions.ValueSelectAction
import app.callbacks.InvokeCallback
import app.calrolin.screen.ButtonLabelLambda
import app.calrolin.screen.ComposableLambdaCache
import app.calrolin.screen.PumpActionHandler
import app.ui.Palette
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState

/**
 * Scoped controls content, chosen by [variant]: preset chips (0), flow rate chips (1)
 * or the animated input panel with its text fields and buttons (2).
 */
class ScopedControlsLambda : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val variant: Int
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val tertiary: Any?

    constructor(state: PumpUiState, first: Any?, second: Any?, variant: Int) {
        // Field meaning by variant. For 1, secondary is the view model and tertiary the
        // MutableState given to each ValueSelectAction. For 2, secondary is the submit Function0
        // and tertiary the view model. primary is the PumpUiState in both.
        this.variant = variant
        primary = state
        secondary = first
        tertiary = second
    }

    @OptIn(InternalComposeApi::class)
    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        // Fetched once and compared by identity in every branch, to tell apart a slot that has
        // never been written.
        val empty = Composer.Empty
        when (variant) {
            0 -> {
                val composer = composerArg as Composer
                val changedFlags = (changed as Number).toInt()
                // The chips are skipped only when the changed bits masked by 0x11 equal 16 and
                // composer.skipping returns true.
                if ((0x11 and changedFlags) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // An entry is selected when the selection holds the same string. Its label is
                    // a SlotContentLambda of variant 0 built with the items list, which turns the
                    // option "ALL" into a text carrying the item count.
                    for (item in primary as List<*>) {
                        val option = item as String
                        val selection = tertiary as MutableState<*>
                        val isSelected = (selection.value as String?) == option
                        composer.startReplaceGroup(332214703)
                        val optionChanged = composer.changed(option)
                        var onSelect = composer.rememberedValue()
                        // SetTextStateCallback is rebuilt only when the option string differs from
                        // the one stored in this entry's group.
                        if (optionChanged || onSelect === empty) {
                            onSelect = SetTextStateCallback(option, selection, 1)
                            composer.updateRememberedValue(onSelect)
                        }
                        val onSelectAction = onSelect as Function0<*>
                        composer.endReplaceGroup()
                        M.N_2.a(isSelected, onSelectAction,
                            X.f_2.b(-1055054495, SlotContentLambda(0, option, secondary as List<*>), composer), null,
                            false, null, null, null, null, null, null, null, composer, 384, 0, 4088)
                    }
                }
                return Unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changedFlags = (changed as Number).toInt()
                if ((0x11 and changedFlags) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Five fixed rates. Each gets its own replace group, because the remembered
                    // handler depends on the rate.
                    val iterator = arrayOf(100, 200, 300, 500, 1000).asList().iterator()
                    while (iterator.hasNext()) {
                        val rate = (iterator.next() as Number).toInt()
                        val uiState = primary as PumpUiState
                        // A rate is marked only when the unit is FlowUnit.LPM and flowText parses
                        // to that number. "200" or "200.0" marks 200, while "200.5", blank text or
                        // any other unit marks none.
                        val parsed = if (uiState.unit == FlowUnit.LPM) uiState.flowText.toDoubleOrNull() else null
                        val isSelected = parsed != null && parsed == rate.toDouble()
                        composer.startReplaceGroup(-1398978630)
                        val viewModel = secondary as PumpSimulatorViewModel
                        // The view model is compared by identity and the rate by equality. Using
                        // or keeps both checks running, so each group always reads two slots
                        // before the remembered value.
                        val anyChanged = composer.changedInstance(viewModel) or composer.changed(rate)
                        var onSelect = composer.rememberedValue()
                        if (anyChanged || onSelect === empty) {
                            onSelect = ValueSelectAction(rate, tertiary as MutableState<*>, viewModel)
                            composer.updateRememberedValue(onSelect)
                        }
                        val onSelectAction = onSelect as Function0<*>
                        composer.endReplaceGroup()
                        M.N_2.a(isSelected, onSelectAction, X.f_2.b(-116292444, UnitTextLambda(rate, 2), composer), null,
                            false, null, null, null, null, null, null, null, composer, 384, 0, 4088)
                    }
                }
                return Unit
            }
            else -> {
                // This branch has no skip check, so every invocation composes all three nodes, the
                // fields and the buttons again.
                val composer = composerArg as Composer
                // Used for the column spacing and for every RoundedCornerShape below, so the gap
                // and the corner radius are both 10.dp.
                val spacing = 10f
                val columnArrangement = Arrangement.spacedBy(spacing.dp)
                val modifierCompanion = Modifier
                val columnPolicy = v.s_2.a(columnArrangement, Alignment.Start, composer, 6)
                val columnKey = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnModifier = b0.a_2.d(composer, modifierCompanion)
                val nodeFactory = A0.k_2.b
                // Each of the three containers follows the same steps. A null composer.applier throws
                // a NullPointerException, then come x(), policy, locals, key hash and modifier, in
                // that order.
                if (composer.applier == null) {
                    P.d_2.G()
                    throw NullPointerException()
                }
                // startReusableNode opens the outer node. createNode builds it while inserting and
                // useNode reuses the existing one on later passes. The node stays open until the
                // final endNode.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setPolicy = A0.k_2.f
                P.d_2.S(composer, columnPolicy, setPolicy)
                val setLocals = A0.k_2.e
                P.d_2.S(composer, columnLocals, setLocals)
                val setKeyHash = A0.k_2.g
                // The key hash is written while inserting or when the stored value differs.
                // Otherwise p.a_2.l is not called.
                if (composer.inserting || composer.rememberedValue() != columnKey) {
                    p.a_2.l(columnKey, composer, columnKey, setKeyHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.S(composer, columnModifier, setModifier)
                val rowGap = 8f
                val rowPolicy = v.b0_2.b(Arrangement.spacedBy(rowGap.dp), Alignment.Top, composer, 6)
                val rowKey = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val rowModifier = b0.a_2.d(composer, modifierCompanion)
                if (composer.applier == null) {
                    P.d_2.G()
                    throw NullPointerException()
                }
                // This node opens while the first is still open, so it nests inside it; the two
                // text fields below are emitted within it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                P.d_2.S(composer, rowPolicy, setPolicy)
                P.d_2.S(composer, rowLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowKey) {
                    p.a_2.l(rowKey, composer, rowKey, setKeyHash)
                }
                P.d_2.S(composer, rowModifier, setModifier)
                val uiState = primary as PumpUiState
                val firstText = uiState.depthText
                val firstOptions = j0_2(9, 6, 115)
                // Requires the scope argument to be a RowScope, and any other scope fails at this
                // cast. Each field gets weight(1f).
                val firstWeight = (scope as RowScope).run { Modifier.weight(1f) }
                composer.startReplaceGroup(1363081147)
                val viewModel = tertiary as PumpSimulatorViewModel
                // Each text field handler is a PumpActionHandler built from the view model with
                // its own number (6, 7 or 8). It is rebuilt only when the view model is a
                // different instance.
                val firstChanged = composer.changedInstance(viewModel)
                var firstInput = composer.rememberedValue()
                if (firstChanged || firstInput === empty) {
                    firstInput = PumpActionHandler(viewModel, 6)
                    composer.updateRememberedValue(firstInput)
                }
                val firstInputAction = firstInput as Function1<*, *>
                composer.endReplaceGroup()
                W0_2.a(firstText, firstInputAction, firstWeight, false, false, null, ComposableLambdaCache.waterDepthLabel,
                    null, null, null, null, null, null, false, null, firstOptions, null, true, 0, 0, null, null, null,
                    composer, 1572864, 12779520, 0, 8224696)
                // Built with the same arguments as firstOptions; flowOptions below passes 7 as the
                // second argument instead of 6.
                val secondOptions = j0_2(9, 6, 115)
                val secondWeight = (scope as RowScope).run { Modifier.weight(1f) }
                composer.startReplaceGroup(1363098368)
                val secondChanged = composer.changedInstance(viewModel)
                var secondInput = composer.rememberedValue()
                if (secondChanged || secondInput === empty) {
                    secondInput = PumpActionHandler(viewModel, 7)
                    composer.updateRememberedValue(secondInput)
                }
                val secondInputAction = secondInput as Function1<*, *>
                composer.endReplaceGroup()
                val secondLabel = ComposableLambdaCache.wellPipeLengthLabel
                W0_2.a(uiState.pipeLengthText, secondInputAction, secondWeight, false, false, null, secondLabel, null,
                    null, null, null, null, null, false, null, secondOptions, null, true, 0, 0, null, null, null,
                    composer, 1572864, 12779520, 0, 8224696)
                // composer.startReusableNode() and composer.endNode() each appear three times and nest. The two text
                // fields sit between the second pair, and the flow field with its button sits
                // between the third. The submit button comes after the second D(), so it lies in
                // the outer pair below both rows.
                composer.endNode()
                val actionRowPolicy = v.b0_2.b(Arrangement.spacedBy(rowGap.dp), Alignment.CenterVertically, composer, 54)
                val actionRowKey = composer.compoundKeyHash
                val actionRowLocals = composer.currentCompositionLocalMap
                val actionRowModifier = b0.a_2.d(composer, modifierCompanion)
                if (composer.applier == null) {
                    P.d_2.G()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                P.d_2.S(composer, actionRowPolicy, setPolicy)
                P.d_2.S(composer, actionRowLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != actionRowKey) {
                    p.a_2.l(actionRowKey, composer, actionRowKey, setKeyHash)
                }
                P.d_2.S(composer, actionRowModifier, setModifier)
                val flowOptions = j0_2(9, 7, 115)
                composer.startReplaceGroup(1363136211)
                // The same onSubmit feeds two places: it is wrapped in InvokeCallback for
                // flowActions, and it is passed directly to the full-width button after the action
                // row.
                val onSubmit = secondary as Function0<*>
                val submitChanged = composer.changed(onSubmit)
                var submitCallback = composer.rememberedValue()
                // The wrapper is rebuilt only when onSubmit no longer equals the value stored in
                // this group.
                if (submitChanged || submitCallback === empty) {
                    submitCallback = InvokeCallback(onSubmit, 17)
                    composer.updateRememberedValue(submitCallback)
                }
                val submitAction = submitCallback as Function1<*, *>
                composer.endReplaceGroup()
                val flowActions = i0_2(submitAction, null, 62)
                val flowWeight = (scope as RowScope).run { Modifier.weight(1f) }
                composer.startReplaceGroup(1363122234)
                val flowChanged = composer.changedInstance(viewModel)
                var flowInput = composer.rememberedValue()
                if (flowChanged || flowInput === empty) {
                    flowInput = PumpActionHandler(viewModel, 8)
                    composer.updateRememberedValue(flowInput)
                }
                val flowInputAction = flowInput as Function1<*, *>
                composer.endReplaceGroup()
                val flowLabel = X.f_2.b(-1982092675, app.main.ScreenContent(uiState, 6), composer)
                W0_2.a(uiState.flowText, flowInputAction, flowWeight, false, false, null, flowLabel, null, null, null,
                    null, null, null, false, null, flowOptions, flowActions, true, 0, 0, null, null, null, composer,
                    1572864, 12779520, 0, 8159160)
                composer.startReplaceGroup(1363141750)
                // A new PumpUiState instance or a different view model rebuilds UiStateAction, so
                // the handler holds the state passed on this invocation.
                val stateChanged = composer.changedInstance(uiState) or composer.changedInstance(viewModel)
                var stateAction = composer.rememberedValue()
                if (stateChanged || stateAction === empty) {
                    stateAction = UiStateAction(8, uiState, viewModel)
                    composer.updateRememberedValue(stateAction)
                }
                val uiStateAction = stateAction as Function0<*>
                composer.endReplaceGroup()
                i1_2.f(uiStateAction, null, false, RoundedCornerShape(spacing.dp), null, null, null, null, null,
                    X.f_2.b(-1378915291, ButtonLabelLambda(2, uiState), composer), composer, 805306368, 502)
                composer.endNode()
                // The submit button is disabled while uiState.isCalculating is true.
                val enabled = !uiState.isCalculating
                val buttonShape = RoundedCornerShape(spacing.dp)
                val contentPadding = M.q_2.a
                val buttonColors = M.q_2.a(Palette.accent, i0.u_2.c, composer)
                // The button gets a fixed 46.dp height at full width, and the 1.2f border uses the
                // same corner radius as its shape.
                i1_2.b(onSubmit,
                    V0.o_2.m(modifierCompanion.fillMaxWidth(1.0f).height(46.dp), 1.2f, Palette.outline,
                        RoundedCornerShape(spacing.dp)), enabled,
                    buttonShape, buttonColors, null, null, null, null,
                    X.f_2.b(-842715998, ButtonLabelLambda(3, uiState), composer), composer, 805306368, 480)
                // Closes the outer node opened first. The three opens and three closes must stay
                // balanced, with no return in between.
                composer.endNode()
                return Unit
            }
        }
    }

    constructor(options: List<*>, selection: MutableState<*>, items: List<*>) {
        // Variant 0 layout: primary holds the option strings, tertiary the selection state, and
        // secondary the items whose count the "ALL" label shows.
        variant = 0
        primary = options
        tertiary = selection
        secondary = items
    }
}
