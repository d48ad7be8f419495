/*
 * Supplies three pieces of Compose content from one Function3 class, and the constructor that
 * builds it fixes which one. Each constructor stores its arguments in the shared primary to
 * quaternary and state fields, and each variant gives those fields its own meaning. When invoked
 * with a Composer and the changed flags, invoke either skips the whole body or composes it. Inside
 * the body every click handler is kept in the composer's remembered slots and is rebuilt only when
 * the inputs it captures report a change. The handlers capture the MutableState fields, and the
 * next composition reads selection back from those same states. The remember and changed calls
 * must keep the same number and order on every composition, because the composer matches them to
 * stored slots by position.
 */
package app.chart

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.actions.ValueSelectAction
import app.calrolin.screen.DismissAction
import app.calrolin.screen.PumpActionHandler
import app.util.compose
import kotlinx.coroutines.CoroutineScope
import ui.OffsetFactory
import app.scrolling.ListScrollAction
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState

/**
 * Scoped composable content, chosen by [variant]: a FlowRow of filter chips (0),
 * dropdown menu items (1) or a lazy list item showing the pump controls (2).
 */
@Suppress("UNCHECKED_CAST")
class ScopedContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each constructor sets a fixed value: 2, 0 or 1, in the order the constructors appear. invoke
     * treats every value other than 0 and 1 like 2.
     */
    @JvmField val variant: Int
    /**
     * The four untyped fields and state mean different things per variant. invoke casts them back,
     * so a field of the wrong type fails at its cast only when that branch runs.
     */
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val tertiary: Any?
    @JvmField val quaternary: Any?
    @JvmField val state: MutableState<*>

    constructor(
        viewModel: PumpSimulatorViewModel,
        onEvent: Function2<*, *, *>,
        scope: CoroutineScope,
        listState: LazyListState,
        uiState: MutableState<*>
    ) {
        // Variant 2 layout: primary is the view model, secondary the two-argument event callback,
        // tertiary the coroutine scope, quaternary the list state, and state holds the PumpUiState
        // read on each pass.
        variant = 2
        primary = viewModel
        secondary = onEvent
        tertiary = scope
        quaternary = listState
        state = uiState
    }

    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        return when (variant) {
            0 -> {
                val composer = composerArg as Composer
                val changedFlags = (changed as Number).toInt()
                // The mask 0x11 = 17 checks bits 0 and 4 of changed. The chips are skipped only
                // when bit 4 alone is set (value 16) and composer.skipping returns true; values such as
                // 0 or 17 always run the body.
                if ((changedFlags and 0x11) != 16 || !composer.skipping) {
                    // One outer replace group wraps the option loop, and each option gets its own
                    // inner group. The stored callbacks therefore line up with options by
                    // position. If options are inserted or reordered, composer.changed(option)
                    // sees a different string in that slot and rebuilds the action.
                    composer.startReplaceGroup(500387151)
                    val empty = Composer.Empty
                    val intState = quaternary as MutableIntState
                    for (item in primary as List<*>) {
                        val option = item as String
                        // Example: with state.value "B" and options ["A", "B"], only the B entry
                        // is selected. A null value selects none.
                        val isSelected = (state.value as String?) == option
                        composer.startReplaceGroup(-636652899)
                        val optionChanged = composer.changed(option)
                        var onSelect = composer.rememberedValue()
                        // The action is rebuilt when composer.changed(option) reports a change or the
                        // slot still holds the sentinel empty; otherwise the stored action is
                        // reused.
                        if (optionChanged || onSelect === empty) {
                            onSelect = ClearTextAndResetLambda(option, state, intState, 1)
                            composer.updateRememberedValue(onSelect)
                        }
                        val onSelectAction = onSelect as Function0<*>
                        composer.endReplaceGroup()
                        M.N_2.a(isSelected, onSelectAction, X.f_2.b(-138966251, TextContent(option, 2), composer), null,
                            false, null, null, null, null, null, null, null, composer, 384, 0, 4088)
                    }
                    composer.endReplaceGroup()
                    val numberState = tertiary as MutableState<*>
                    // True only when no number is chosen, so this extra entry marks the cleared
                    // state. With numberState.value 300, it is false, and the 300 entry is
                    // selected if the numbers list holds 300.
                    val noneSelected = (numberState.value as Int?) == null
                    composer.startReplaceGroup(500398436)
                    var onClear = composer.rememberedValue()
                    // No input is compared in this group, so ResetSearchAction is made on the
                    // first composition only and the same instance is kept afterwards.
                    if (onClear === empty) {
                        onClear = ResetSearchAction(numberState, intState, 1)
                        composer.updateRememberedValue(onClear)
                    }
                    val onClearAction = onClear as Function0<*>
                    composer.endReplaceGroup()
                    M.N_2.a(noneSelected, onClearAction, ListComposables.allSizesLambda, null, false, null, null, null,
                        null, null, null, null, composer, 432, 0, 4088)
                    // Unlike the option loop, the number loop has no outer group; each number has
                    // only its own inner group with its remembered action.
                    for (item in secondary as List<*>) {
                        val number = (item as Number).toInt()
                        val current = numberState.value as Int?
                        val isSelected = current != null && current == number
                        composer.startReplaceGroup(-636636704)
                        val numberChanged = composer.changed(number)
                        var onSelect = composer.rememberedValue()
                        if (numberChanged || onSelect === empty) {
                            onSelect = ValueSelectAction(numberState, number, 1, intState)
                            composer.updateRememberedValue(onSelect)
                        }
                        val onSelectAction = onSelect as Function0<*>
                        composer.endReplaceGroup()
                        M.N_2.a(isSelected, onSelectAction, X.f_2.b(-1803461094, UnitTextLambda(number, 1), composer),
                            null, false, null, null, null, null, null, null, null, composer, 384, 0, 4088)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    for (item in primary as List<*>) {
                        // Each entry must be a Pair whose second value is a String label. The
                        // first value is the key given to DismissAction and compared by identity
                        // through changedInstance.
                        val pair = item as Pair<*, *>
                        val key = pair.first
                        val label = pair.second as String
                        val labelContent = X.f_2.b(1178248679, TextContent(label, 3), composer)
                        composer.startReplaceGroup(-1523211111)
                        val firstCallback = secondary as Function1<*, *>
                        val firstChanged = composer.changed(firstCallback)
                        val secondCallback = quaternary as Function1<*, *>
                        // Using or instead of || makes all three checks run every time. Each
                        // changed call reads and stores one slot, so short-circuiting would leave
                        // later slots unread and misalign every slot after them.
                        val anyChanged = firstChanged or composer.changed(secondCallback) or composer.changedInstance(key)
                        var onClick = composer.rememberedValue()
                        if (anyChanged || onClick === Composer.Empty) {
                            // DismissAction captures both callbacks, the key and both states. It
                            // is rebuilt when either callback no longer equals its stored value,
                            // or when the key is a different instance.
                            val action = DismissAction(firstCallback, secondCallback, key, state,
                                tertiary as MutableState<*>)
                            composer.updateRememberedValue(action)
                            onClick = action
                        }
                        val onClickAction = onClick as Function0<*>
                        composer.endReplaceGroup()
                        M.o_2.b(labelContent, onClickAction, null, null, null, false, null, null, null, composer, 6, 508)
                    }
                }
                Unit
            }
            else -> {
                val composer = composerArg as Composer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Reading state.value during composition ties this branch to that state, so a
                    // new PumpUiState value recomposes it.
                    val uiState = state.value as PumpUiState
                    composer.startReplaceGroup(809076169)
                    val viewModel = primary as PumpSimulatorViewModel
                    // changedInstance compares by identity, so a new view model object rebuilds
                    // every handler below that captures it.
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var first = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (viewModelChanged || first === empty) {
                        first = ViewModelActionCallback(viewModel, 10)
                        composer.updateRememberedValue(first)
                    }
                    val firstAction = first as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(809078724)
                    // The view model is checked again because each replace group keeps its own
                    // stored copy; the result from the first group belongs to that group's slot.
                    val viewModelChangedAgain = composer.changedInstance(viewModel)
                    val onEvent = secondary as Function2<*, *, *>
                    val eventChanged = viewModelChangedAgain or composer.changed(onEvent)
                    var second = composer.rememberedValue()
                    if (eventChanged || second === empty) {
                        second = CsvExportCallback(viewModel, onEvent, 3)
                        composer.updateRememberedValue(second)
                    }
                    val secondAction = second as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(809088772)
                    val thirdChanged = composer.changedInstance(viewModel)
                    var third = composer.rememberedValue()
                    if (thirdChanged || third === empty) {
                        third = ViewModelActionCallback(viewModel, 11)
                        composer.updateRememberedValue(third)
                    }
                    val thirdAction = third as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(809091217)
                    val coroutineScope = tertiary as CoroutineScope
                    // The scope and the view model are compared by identity and the list state by
                    // equality. A change in any one of them rebuilds ListScrollAction.
                    val scopeChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(viewModel)
                    val listState = quaternary as LazyListState
                    val listChanged = scopeChanged or composer.changed(listState)
                    var listAction = composer.rememberedValue()
                    if (listChanged || listAction === empty) {
                        listAction = ListScrollAction(coroutineScope, viewModel, listState, 5)
                        composer.updateRememberedValue(listAction)
                    }
                    val listCallback = listAction as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(809101702)
                    val inputChanged = composer.changedInstance(viewModel)
                    var inputAction = composer.rememberedValue()
                    if (inputChanged || inputAction === empty) {
                        inputAction = PumpActionHandler(viewModel, 1)
                        composer.updateRememberedValue(inputAction)
                    }
                    val inputCallback = inputAction as Function1<*, *>
                    composer.endReplaceGroup()
                    // The casts to typed function types check only the function arity, not the
                    // parameter types. A handler that expects other argument types would fail only
                    // when PumpControls calls it.
                    composer.compose { OffsetFactory.PumpControls(uiState, firstAction as () -> Unit, secondAction as () -> Unit,
                        thirdAction as () -> Unit, listCallback as (String) -> Unit, inputCallback as (String) -> Unit) }
                }
                Unit
            }
        }
    }

    constructor(
        options: List<*>,
        numbers: List<*>,
        selectedOption: MutableState<*>,
        intState: MutableIntState,
        selectedNumber: MutableState<*>
    ) {
        // Variant 0 layout: primary holds the option strings, secondary the numbers, state the
        // selected option, tertiary the selected number, and quaternary the int state that every
        // action in this branch captures.
        variant = 0
        primary = options
        secondary = numbers
        state = selectedOption
        quaternary = intState
        tertiary = selectedNumber
    }

    constructor(
        entries: List<*>,
        firstCallback: Function1<*, *>,
        secondCallback: Function1<*, *>,
        firstState: MutableState<*>,
        secondState: MutableState<*>
    ) {
        // Variant 1 layout: primary holds the Pair entries, secondary and quaternary the two
        // callbacks, and state and tertiary the two states; all of these go into each
        // DismissAction.
        variant = 1
        primary = entries
        secondary = firstCallback
        quaternary = secondCallback
        state = firstState
        tertiary = secondState
    }
}
