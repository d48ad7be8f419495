/*
 * Renders one of several composable blocks chosen by kind, with captured holding the object that
 * block needs: the main screen for an activity, text labels for a motor, an inverter, a localized
 * label or a flow unit, a snackbar host, or a circular brand badge with an icon. Each invoke call
 * gets the Composer as its first argument and change flags as its second, and every branch jumps
 * to the group end when the flags allow it and the composer is skipping. The main-screen branch
 * keeps its screen state in remembered slots, builds callbacks and tasks from them, registers
 * those tasks under keys, and then hands all the states to MainScreenContent inside AppTheme. The
 * companion createPdfReport runs outside composition and turns the activity's current view-model
 * state into a PDF file, or null.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.main

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.labels.LocalizedLabel
import app.pump.ReportPdfExporter
import app.pump.formatNumber
import app.util.AlternateBrandColors
import app.util.AppTheme
import app.util.PrimaryBrandColors
import app.util.pick
import com.example.MainActivity
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.AppLanguage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.admin.DalvelioAppLockStatus
import com.dalvelio.calrolin.admin.DalvelioBroadcastAnnouncement
import com.dalvelio.calrolin.update.DalvelioUpdateInfo
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import java.io.File
import theme.Brand

/** Composable content blocks; [kind] selects which one [invoke] renders. */
class ScreenContent(
    @JvmField val captured: Any?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * Static helpers that need no captured value or composer, so they can be called from any
     * callback that holds the activity and the language state.
     */
    companion object {
        /** Builds the PDF report for the current state; shows a toast and returns null on failure. */
        @JvmStatic
        fun createPdfReport(activity: MainActivity, language: MutableState<*>): File? {
            // Everything that can fail is inside runCatching: the two casts, the view-model reads
            // and the export itself. A ClassCastException from a wrong state type therefore
            // becomes a toast and a null result rather than a crash.
            val result = runCatching {
                val uiState = activity.viewModel.uiState.value as PumpUiState
                val calculator = activity.viewModel.calculator
                // The last argument is true only when the language state holds AppLanguage.EN;
                // every other AppLanguage value gives false.
                ReportPdfExporter.exportReportPdf(
                    activity,
                    uiState,
                    calculator,
                    activity.viewModel.repository.bedfordInverters,
                    language.value as AppLanguage == AppLanguage.EN
                )
            }
            // The toast is shown only on failure. An exception without a message falls back to the
            // fixed Arabic text, so the user always sees some text.
            val error = result.exceptionOrNull()
            if (error != null) {
                activity.viewModel.showToast(error.message ?: "تعذر إنشاء ملف PDF")
            }
            // Returns the exported File on success and null after any caught exception, so callers
            // must handle null.
            return result.getOrNull()
        }
    }

    /**
     * Dispatches on kind. Every branch casts arg1 to Composer and arg2 to Number, so a caller that
     * passes other types gets a ClassCastException, and every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Read once into a local so that each branch casts the same reference to its own expected
        // type; a captured value of the wrong type fails at that cast.
        val captured = this.captured
        when (kind) {
            0 -> {
                // Main screen: captured must be the MainActivity whose view model supplies the UI
                // state and the language-dependent actions.
                val composer = arg1 as Composer
                // Skip when the parameters are unchanged and the composer allows skipping
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val activity = captured as MainActivity
                    // The result is read through .value in the AppTheme call and is passed to
                    // MainScreenContent as MutableState<PumpUiState>, so it must hold PumpUiState
                    // values.
                    val uiState = P.d_2.u(activity.viewModel.uiState, composer)
                    // The 0x30 mask keeps the night bits of uiMode, and 32 (0x20) is the night-yes
                    // value. For example, uiMode 0x21 masks to 0x20 and gives true, while 0x11
                    // masks to 0x10 and gives false.
                    val isDark =
                        ((composer.consume(LocalConfiguration) as Configuration).uiMode and 0x30) == 32

                    // Each replace group below holds one remembered slot. On the first composition
                    // the slot reads Composer.Empty, so an initial value is built and stored.
                    // Later compositions get the same object back, which keeps the state across
                    // recompositions. Slots are read by position, so a new remembered value needs
                    // its own group and not a spot between existing reads.
                    composer.startReplaceGroup(-1807185199)
                    var slot = composer.rememberedValue()
                    val empty = Composer.Empty
                    // One policy instance serves every state slot below. It is used only when a
                    // slot is first created.
                    val policy = structuralEqualityPolicy<Any?>()
                    if (slot === empty) {
                        slot = P.d_2.L(false, policy)
                        composer.updateRememberedValue(slot)
                    }
                    // This and every cast below that follows a P.d_2.L call take the slot as a
                    // MutableState of the type given on first creation.
                    val showSplash = slot as MutableState<Boolean>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807182991)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        slot = P.d_2.L(false, policy)
                        composer.updateRememberedValue(slot)
                    }
                    val showRequestAccess = slot as MutableState<Boolean>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807180743)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        slot = P.d_2.L(null, policy)
                        composer.updateRememberedValue(slot)
                    }
                    val appLock = slot as MutableState<String?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807178237)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        slot = P.d_2.L(null, policy)
                        composer.updateRememberedValue(slot)
                    }
                    val maintenance = slot as MutableState<DalvelioUpdateInfo?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807175314)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        slot = P.d_2.L(null, policy)
                        composer.updateRememberedValue(slot)
                    }
                    val sizingResult = slot as MutableState<DalvelioBroadcastAnnouncement?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807172223)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        // Starts from a default DalvelioAppLockStatus. From then on only code
                        // given appLockStatus, such as AppLockCheckTask, can replace it.
                        slot = P.d_2.L(DalvelioAppLockStatus(), policy)
                        composer.updateRememberedValue(slot)
                    }
                    val appLockStatus = slot as MutableState<DalvelioAppLockStatus>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807169491)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        // Bottom navigation starts at index 0. The same value is used as the key
                        // for the lock task below.
                        slot = P.d_2.L(0, policy)
                        composer.updateRememberedValue(slot)
                    }
                    val bottomNavSelection = slot as MutableState<Int>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807167442)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        // The signed-in user is read only when the slot is first created.
                        // runCatching turns any exception from the auth call into null, and after
                        // that the slot changes only through writes to currentUser.
                        val signedInUser = runCatching { FirebaseAuth.getInstance().currentUser }.getOrNull()
                        slot = P.d_2.L(signedInUser, policy)
                        composer.updateRememberedValue(slot)
                    }
                    val currentUser = slot as MutableState<FirebaseUser?>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807163151)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        slot = P.d_2.L(false, policy)
                        composer.updateRememberedValue(slot)
                    }
                    val locationPermissionsGranted = slot as MutableState<Boolean>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807160989)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        // The saved language is read once per slot lifetime. Later changes reach
                        // this screen only through writes to currentLanguage, not by reading
                        // storage again.
                        slot = P.d_2.L(DalvelioAuthHelper.getSavedAppLanguage(activity), policy)
                        composer.updateRememberedValue(slot)
                    }
                    val currentLanguage = slot as MutableState<AppLanguage>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807156564)
                    // The language action is rebuilt only when a different activity instance
                    // arrives. Otherwise the same object is reused, so MainScreenContent keeps
                    // getting a stable reference.
                    val activityChanged = composer.changedInstance(activity)
                    slot = composer.rememberedValue()
                    if (activityChanged || slot === empty) {
                        slot = MainActions(activity, currentLanguage as MutableState<Any?>, 0)
                        composer.updateRememberedValue(slot)
                    }
                    val languageAction = slot as () -> Unit
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(-1807148140)
                    slot = composer.rememberedValue()
                    if (slot === empty) {
                        // This slot has no change check, so the callback is built once and keeps
                        // writing to the same currentUser state for as long as the slot lives.
                        slot = StateSetterCallback(currentUser as MutableState<Any?>, 0)
                        composer.updateRememberedValue(slot)
                    }
                    val userCallback = slot as (Any?) -> Any?
                    composer.endReplaceGroup()
                    // The first argument is Unit, which never differs between compositions. The
                    // call therefore always sees the same key with the callback built above.
                    P.d_2.d(Unit, userCallback, composer)

                    // Copied before the group so that the value passed as the key below is the
                    // same Boolean the updater was built with.
                    val darkKey: Boolean = isDark
                    composer.startReplaceGroup(-1807134699)
                    // The non-short-circuit or makes both changed checks run on every composition.
                    // With || a true first check would skip the second, and the isDark value
                    // stored in the slot table would fall out of step.
                    val darkChanged = composer.changedInstance(activity) or composer.changed(isDark)
                    slot = composer.rememberedValue()
                    if (darkChanged || slot === empty) {
                        slot = SystemDarkUpdater(activity, isDark, null)
                        composer.updateRememberedValue(slot)
                    }
                    val darkUpdater = slot as (Any?, Any?) -> Any?
                    composer.endReplaceGroup()
                    // darkKey is the key here, so a change in the system night mode gives a new
                    // key together with a new SystemDarkUpdater.
                    P.d_2.e(composer, darkKey, darkUpdater)

                    composer.startReplaceGroup(-1807130967)
                    val startupActivityChanged = composer.changedInstance(activity)
                    slot = composer.rememberedValue()
                    if (startupActivityChanged || slot === empty) {
                        // The startup task gets the maintenance state and sizingResult, which
                        // holds a DalvelioBroadcastAnnouncement. It is rebuilt only when the
                        // activity instance changes.
                        slot = StartupCheckTask(activity, maintenance, sizingResult, null)
                        composer.updateRememberedValue(slot)
                    }
                    val startupTask = slot as (Any?, Any?) -> Any?
                    composer.endReplaceGroup()
                    // Called with the constant key Unit, so only the task object built above can
                    // vary between calls.
                    P.d_2.e(composer, Unit, startupTask)

                    // Reading .value here ties this block to the selection state. Each change of
                    // bottom navigation recomposes it and passes the new index as the key for the
                    // lock task.
                    val lockKey: Int = bottomNavSelection.value
                    composer.startReplaceGroup(-1807115682)
                    val lockActivityChanged = composer.changedInstance(activity)
                    slot = composer.rememberedValue()
                    if (lockActivityChanged || slot === empty) {
                        slot = AppLockCheckTask(activity, appLockStatus, null)
                        composer.updateRememberedValue(slot)
                    }
                    val lockTask = slot as (Any?, Any?) -> Any?
                    composer.endReplaceGroup()
                    // The lock task is keyed by the current selection index while the task object
                    // itself is reused. The same task therefore receives a new key on every tab
                    // change.
                    P.d_2.e(composer, lockKey, lockTask)

                    // Both values are read at composition time and passed to P.d_2.f next to the
                    // heartbeat, so a sign-in change or a permission change gives new arguments.
                    val user = currentUser.value
                    val permissionsGranted = locationPermissionsGranted.value
                    composer.startReplaceGroup(-1807109451)
                    val userActivityChanged = composer.changedInstance(activity)
                    slot = composer.rememberedValue()
                    if (userActivityChanged || slot === empty) {
                        slot = AppUserHeartbeat(activity, currentUser, null)
                        composer.updateRememberedValue(slot)
                    }
                    val heartbeat = slot as (Any?, Any?) -> Any?
                    composer.endReplaceGroup()
                    // AppUserHeartbeat holds the currentUser state itself and not the snapshot
                    // user taken above.
                    P.d_2.f(user, permissionsGranted, heartbeat, composer)

                    // The theme's dark flag comes from PumpUiState.isDarkMode, not from isDark
                    // above. isDark only feeds SystemDarkUpdater. The brand is fixed to
                    // DALVELIO_UNITED here.
                    AppTheme(
                        (uiState.value as PumpUiState).isDarkMode,
                        Brand.DALVELIO_UNITED,
                        currentLanguage.value,
                        X.f_2.b(
                            1098540767,
                            MainScreenContent(
                                captured as MainActivity, languageAction, locationPermissionsGranted, currentUser,
                                appLockStatus, bottomNavSelection, showRequestAccess, showSplash, uiState as MutableState<PumpUiState>, appLock,
                                currentLanguage as MutableState<Any?>, maintenance, sizingResult
                            ),
                            composer
                        ),
                        composer,
                        3120,
                        0
                    )
                }
                return Unit
            }
            // Motor label: the brand is cut to its first 10 characters. For brand "ABCDEFGHIJKL"
            // and model "M1" the text begins "ABCDEFGHIJ M1 (", then the formatted kW and the
            // diameter followed by an inch mark. A brand shorter than 10 characters stays whole.
            1 -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val motor = captured as SubmersibleMotorModel
                    M.b2_2.b(
                        "${motor.brand.take(10)} ${motor.model} " +
                            "(${formatNumber(motor.ratedKw)} kW · ${motor.diameterInches}\")",
                        null, 0L, V0.o_2.E(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062
                    )
                }
                return Unit
            }
            // Inverter label: model, formatted kW and, only when hasSineWaveFilter is true, the
            // fixed Arabic suffix inside the brackets. The suffix does not go through pick, so it
            // appears the same for every language.
            2 -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val inv = captured as BedfordInverterModel
                    M.b2_2.b(
                        inv.model + " (${formatNumber(inv.ratedKw)} kW" +
                            (if (inv.hasSineWaveFilter) " + فلتر" else "") + ")",
                        null, 0L, V0.o_2.E(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062
                    )
                }
                return Unit
            }
            // Localized label: pick receives both the Arabic and the English text of the captured
            // LocalizedLabel together with the composer.
            3 -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = captured as LocalizedLabel
                    M.b2_2.b(
                        pick(label.arabic, label.english, composer),
                        null, 0L, V0.o_2.E(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062
                    )
                }
                return Unit
            }
            // captured must be a SnackbarHostState. It is passed on as-is to M.i1_2.g.
            4 -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    M.i1_2.g(captured as SnackbarHostState, null, null, composer, 6)
                }
                return Unit
            }
            // Brand badge: captured must be a Brand. It chooses the palette for the gradient, the
            // outer accent and the icon tint, and the same check repeats in three places.
            5 -> {
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The plain Modifier is kept for the inner column, and for the icon once it is
                    // sized.
                    val baseModifier = Modifier
                    val fillElement = Modifier.fillMaxSize()
                    val shape = CircleShape
                    val clippedModifier = fillElement.clip(shape)
                    val b = captured as Brand
                    // Any brand other than DALVELIO_UNITED gets the alternate palette. The gradient
                    // runs secondary, primary, tertiary in both cases.
                    val iceAccentGradient = if (b == Brand.DALVELIO_UNITED)
                        listOf(
                            i0.u_2(PrimaryBrandColors.secondary),
                            i0.u_2(PrimaryBrandColors.primary),
                            i0.u_2(PrimaryBrandColors.tertiary)
                        )
                    else
                        listOf(
                            i0.u_2(AlternateBrandColors.secondary),
                            i0.u_2(AlternateBrandColors.primary),
                            i0.u_2(AlternateBrandColors.tertiary)
                        )
                    // Modifier order matters here. The gradient is drawn inside the circular clip,
                    // the accent wrap goes around that, and the 4.dp padding comes after the wrap,
                    // so it pulls the content in from the gradient edge.
                    val backgroundModifier = V0.o_2.m(
                        clippedModifier.background(Brush.linearGradient(iceAccentGradient)),
                        2f,
                        if (b == Brand.DALVELIO_UNITED) PrimaryBrandColors.accent else AlternateBrandColors.accent,
                        shape
                    ).padding(4.dp)
                    // The same color is used for the badge text and, at 0.35f, for the inner wrap
                    // below.
                    val contentColor = i0.u_2.c
                    val boxModifier = V0.o_2.m(backgroundModifier, 0.8f, i0.u_2.c(0.35f, contentColor), shape)

                    // Outer box node
                    val boxMeasurePolicy = v.p_2.e(Alignment.Center, false)
                    // The key hash, the local map and the materialized modifier are read before
                    // the node starts. They are then written into it through the setters from
                    // A0.k_2.
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = b0.a_2.d(composer, boxModifier)
                    val nodeFactory = A0.k_2.b
                    // Without an applier no node can be emitted, so the branch throws before it
                    // starts a node.
                    if (composer.applier == null) {
                        P.d_2.G()
                        throw NullPointerException()
                    }
                    // Each startReusableNode must be matched by an endNode. This box node is
                    // closed by the last endNode of this branch.
                    composer.startReusableNode()
                    // On the first composition a new node is created from nodeFactory. On later
                    // ones the existing node is reused and only the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = A0.k_2.f
                    P.d_2.S(composer, boxMeasurePolicy, setMeasurePolicy)
                    val setLocals = A0.k_2.e
                    P.d_2.S(composer, boxLocals, setLocals)
                    val setKeyHash = A0.k_2.g
                    // The key-hash setter runs only when inserting or when the value in the
                    // current slot differs from the key hash, which avoids a write on unchanged
                    // recompositions.
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        p.a_2.l(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = A0.k_2.d
                    P.d_2.S(composer, boxMaterialized, setModifier)

                    // Inner column node
                    val alignment = Alignment.CenterHorizontally
                    // The column is centered horizontally and stacks from the top, so the icon
                    // sits above the text.
                    val columnMeasurePolicy = v.s_2.a(Arrangement.Top, alignment, composer, 54)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    // The column gets only the plain Modifier, so all size, shape and colors come
                    // from the box around it.
                    val columnMaterialized = b0.a_2.d(composer, baseModifier)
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
                    // Uses the same setters and nodeFactory as the box, in the same order: measure
                    // policy, locals, key hash, then modifier.
                    P.d_2.S(composer, columnMeasurePolicy, setMeasurePolicy)
                    P.d_2.S(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        p.a_2.l(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    P.d_2.S(composer, columnMaterialized, setModifier)

                    // Cached "Filled.AutoAwesome" vector icon
                    var icon = s0.c_2.a
                    // The icon is built only while s0.c_2.a is null. After the first build the
                    // stored icon is reused, so the path commands below run at most once until
                    // that field is cleared.
                    if (icon == null) {
                        val iconBuilder =
                            o0.d_2("Filled.AutoAwesome", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = i0.V_2(i0.u_2.b)
                        val path = K3.c_2(25)
                        path.s(19.0f, 9.0f)
                        path.r(1.25f, -2.75f)
                        path.q(23.0f, 5.0f)
                        path.r(-2.75f, -1.25f)
                        path.q(19.0f, 1.0f)
                        path.r(-1.25f, 2.75f)
                        path.q(15.0f, 5.0f)
                        path.r(2.75f, 1.25f)
                        path.q(19.0f, 9.0f)
                        path.g()
                        path.s(11.5f, 9.5f)
                        path.q(9.0f, 4.0f)
                        path.q(6.5f, 9.5f)
                        path.q(1.0f, 12.0f)
                        path.r(5.5f, 2.5f)
                        path.q(9.0f, 20.0f)
                        path.r(2.5f, -5.5f)
                        path.q(17.0f, 12.0f)
                        path.r(-5.5f, -2.5f)
                        path.g()
                        path.s(19.0f, 15.0f)
                        path.r(-1.25f, 2.75f)
                        path.q(15.0f, 19.0f)
                        path.r(2.75f, 1.25f)
                        path.q(19.0f, 23.0f)
                        path.r(1.25f, -2.75f)
                        path.q(23.0f, 19.0f)
                        path.r(-2.75f, -1.25f)
                        path.q(19.0f, 15.0f)
                        path.g()
                        // The finished path is added with the fill before the icon is built and
                        // stored in the shared field.
                        o0.d_2.a(iconBuilder, path.b as ArrayList<*>, fill)
                        icon = iconBuilder.b()
                        s0.c_2.a = icon
                    }
                    // The tint uses the same brand check as the outer accent, so the icon color
                    // matches that wrap.
                    val tint = if (b == Brand.DALVELIO_UNITED) PrimaryBrandColors.accent else AlternateBrandColors.accent
                    // The fixed Arabic content description is passed no matter which language is
                    // active.
                    M.r0_2.a(
                        icon,
                        "المساعد الذكي",
                        baseModifier.size(24.dp),
                        tint,
                        composer,
                        432,
                        0
                    )
                    // The badge text is chosen by pick between an Arabic word and "AI" and drawn
                    // bold in contentColor.
                    M.b2_2.b(
                        pick("المساعد", "AI", composer),
                        null, contentColor, V0.o_2.E(9), null, FontWeight.Bold, null, 0L, null, null, V0.o_2.E(10), 0,
                        false, 0, 0, null, null, composer, 200064, 6, 130002
                    )
                    // The first endNode closes the inner column and the second closes the outer
                    // box, in the reverse order of their starts.
                    composer.endNode()
                    composer.endNode()
                }
                return Unit
            }
            else -> {
                // Every kind other than 0 to 5 ends up here, so captured must then be a
                // PumpUiState.
                val composer = arg1 as Composer
                if (((arg2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = captured as PumpUiState
                    // The Arabic text uses unit.label and the English text uses the enum name of
                    // unit, so the two languages can show different unit text for the same state.
                    M.b2_2.b(
                        pick(
                            "الإنتاجية المطلوبة (" + state.unit.label + ")",
                            "Required Flow (" + state.unit.name + ")",
                            composer
                        ),
                        null, 0L, V0.o_2.E(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062
                    )
                }
                return Unit
            }
        }
    }
}
