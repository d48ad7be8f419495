/*
 * Renders one of four composable bodies chosen by kind, casting the untyped fields to the types
 * each branch needs every time it is invoked. Kind 0 passes progress and animation values plus a
 * close action to a header or footer from ParcelComposeHelpers, picked by brand. Kind 1 writes a
 * database status line whose text depends on the current language. Kind 2 remembers a
 * ModelScrollAction and hands it to OffsetFactory.ModelsPanel, and every other kind makes three
 * i1_2 calls, one per click handler, each with its cached label. Only kind 0 ignores changedArg
 * and never skips.
 */
package app.chart

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.calrolin.screen.ComposableLambdaCache
import app.calrolin.screen.ModelScrollAction
import catalog.OffsetFactory
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.AppLanguage
import com.syromex.calrolin.ui.theme.FePalette
import app.util.ParcelComposeHelpers
import app.util.compose
import common.StringResources
import kotlinx.coroutines.CoroutineScope
import M.b2_2
import M.i1_2
import theme.Brand

/**
 * The untyped fields mean different things for each kind. For kind 0, viewModel is a Brand,
 * palette is a MutableFloatState and mutableState is a State. For kind 2, palette is a
 * LazyListState. For any other kind, viewModel is an FePalette, while onClick, palette and
 * mutableState are three click handlers. A wrong type throws ClassCastException in invoke.
 */
class ScreenContent(
    @JvmField val viewModel: Any?,
    @JvmField val onClick: Any?,
    @JvmField val palette: Any?,
    @JvmField val mutableState: Any?,
    @JvmField val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Always builds kind 1 and puts onClick ahead of palette to match the primary order. Since
     * onClick is non-null here, kind 1 built this way always gets the 78 dp bottom padding; only
     * the primary constructor can pass null and get 24 dp.
     */
    constructor(
        viewModel: PumpSimulatorViewModel,
        palette: FePalette,
        onClick: () -> Unit,
        mutableState: MutableState<PumpUiState>
    ) : this(viewModel, onClick, palette, mutableState, 1)

    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        when (kind) {
            // Kind 0 reads neither changedArg nor composer.skipping, so its body runs on every
            // call. Here onClick must be a function, or the cast fails.
            0 -> {
                val brand = viewModel as Brand
                val closeAction = onClick as () -> Unit
                val animation = mutableState as State<*>
                val progress = palette as MutableFloatState
                // Each brand has its own footer
                if (brand == Brand.DALVELIO_UNITED) {
                    // The two branches use distinct replace-group keys, so a change of brand
                    // replaces the group's contents instead of reusing the other section's slots.
                    composer.startReplaceGroup(1054754411)
                    composer.compose { ParcelComposeHelpers.HeaderSection(progress.floatValue, (animation.value as Number).toFloat(), closeAction) }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1054863717)
                    composer.compose { ParcelComposeHelpers.FooterSection(progress.floatValue, (animation.value as Number).toFloat(), closeAction) }
                    composer.endReplaceGroup()
                }
            }
            1 -> {
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Reads the language from the StringResources.Local composition local. Only
                    // AppLanguage.EN builds the text here: counts of 12, 5 and 8 give "… Ready ·
                    // 12 Pump Models · 5 BEDFORD VFDs · 8 Submersible Motors". Any other value
                    // uses databaseStatusDescription.
                    val language = composer.consume(StringResources.Local)
                    val model = viewModel as PumpSimulatorViewModel
                    val panel: String
                    if (language == AppLanguage.EN) {
                        // mutableState is read only on this English path and must hold a
                        // PumpUiState. The inverter and motor counts come from the model's
                        // repository lists instead.
                        val pumpModels = ((mutableState as MutableState<*>).value as PumpUiState).liveSnapshot.pumpModelCount
                        val inverters = model.repository.bedfordInverters.size
                        val motors = model.repository.submersibleMotors.size
                        panel = "Offline Engineering Database Ready · $pumpModels Pump Models · $inverters BEDFORD VFDs · $motors Submersible Motors"
                    } else {
                        panel = model.databaseStatusDescription()
                    }
                    val fePalette = palette as FePalette
                    val fontSize = V0.o_2.E(11)
                    val lineHeight = V0.o_2.E(17)
                    // Leaves more room at the bottom when a click action is shown
                    b2_2.b(
                        panel,
                        Modifier.padding(bottom = (if (onClick != null) 78.0f else 24.0f).dp),
                        fePalette.mutedText.value.toLong(), fontSize, null, null, null, 0L, null, null, lineHeight,
                        0, false, 0, 0, null, null, composer, 3072, 6, 130032
                    )
                }
            }
            2 -> {
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val snapshot = (mutableState as MutableState<*>).value as PumpUiState
                    composer.startReplaceGroup(808899699)
                    // For kind 2, onClick must be a CoroutineScope and viewModel a PumpSimulatorViewModel.
                    val callback = onClick as CoroutineScope
                    // These three change checks must run in this same order on every composition.
                    // changedInstance compares the callback and model by identity, while changed
                    // compares the scroll state by equality.
                    var invalid = composer.changedInstance(callback)
                    val model = viewModel as PumpSimulatorViewModel
                    invalid = invalid or composer.changedInstance(model)
                    val scrollState = palette as LazyListState
                    invalid = invalid or composer.changed(scrollState)
                    // Reuse the remembered action unless one of its inputs changed
                    var action = composer.rememberedValue()
                    // A new ModelScrollAction is built on first composition, when the slot still
                    // holds Composer.Empty, or when any of the three inputs changed. Otherwise the
                    // stored one is reused, so ModelsPanel keeps getting the same lambda instance.
                    if (invalid || action === Composer.Empty) {
                        action = ModelScrollAction(callback, model, scrollState, 0)
                        composer.updateRememberedValue(action)
                    }
                    val modelScrollAction = action as Function0<*>
                    // The group closes before ModelsPanel is composed, so the remembered action
                    // and its change checks sit in their own group keyed 808899699.
                    composer.endReplaceGroup()
                    composer.compose { OffsetFactory.ModelsPanel(snapshot, model, modelScrollAction as () -> Unit) }
                }
            }
            else -> {
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val contentPadding = M.q_2.a
                    val fePalette = viewModel as FePalette
                    val contentColor = i0.u_2.c
                    val colors = M.q_2.a(fePalette.buttonContainer, contentColor, composer)
                    val shape = RoundedCornerShape(10.dp)
                    // Only the first handler gets the palette's container colour and the
                    // RoundedCornerShape(10.dp) shape. The other two buttons pass null for both, and
                    // each button gets its own cached label.
                    i1_2.b(
                        onClick as Function0<*>, null, false, shape, colors, null, null, null, null,
                        ComposableLambdaCache.saveScenarioButton, composer, 805306368, 486
                    )
                    // A null or non-function handler in palette or mutableState fails its cast
                    // here, so all three handlers must be set for this kind.
                    i1_2.f(
                        palette as Function0<*>, null, false, null, null, null, null, null, null,
                        ComposableLambdaCache.exportCsvButton, composer, 805306368, 510
                    )
                    i1_2.f(
                        mutableState as Function0<*>, null, false, null, null, null, null, null, null,
                        ComposableLambdaCache.clearAllButton, composer, 805306368, 510
                    )
                }
            }
        }
        // Every kind returns Unit; the Any? return type only satisfies the three-argument function
        // type.
        return Unit
    }
}
