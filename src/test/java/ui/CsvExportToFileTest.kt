/*
 * Checks the CSV exports end to end inside the real main activity. Each test enters as guest,
 * triggers an export, then answers the document-creation request the activity starts with a
 * content URI whose output stream the test captures. The captured text must equal what the view
 * model's own export method returns, and a success toast must follow. Robolectric shadows deliver
 * the activity result, back the content resolver and record the toast.
 */
package ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalvelio.calrolin.ai.DalvelioUserApiKeyStore
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.example.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.ui.theme.AppLanguage
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServices

/** CSV exports from the simulator and its catalog panels, through the real host, land in the document the user picked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class CsvExportToFileTest {
    /**
     * Runs before the compose rule is created, as property initializers run in order. Services are
     * started and reset, Firestore persistence cleared, any user signed out, English chosen and
     * the promo suppressed, so each test sees the same English start screen.
     */
    private val servers = LocalServices.start().also {
        LocalServices.reset()
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseAuth.getInstance().signOut()
        ApplicationProvider.getApplicationContext<android.app.Application>().let {
            DalvelioAuthHelper.saveAppLanguage(it, AppLanguage.EN)
            DalvelioUserApiKeyStore.setDontShowPromo(it, true)
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private fun settle() {
        // Advancing one frame lets queued effects and recomposition run before waiting for idle.
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    @After fun tearDown() {
        // The toast is cleared and the UI settled before the services stop.
        rule.activity.viewModel.clearToast()
        settle()
        LocalServices.stop()
    }

    /**
     * onNode needs exactly one scrollable lazy list on screen.
     */
    private fun scrollTo(item: Int) = rule.onNode(hasScrollToIndexAction()).performScrollToIndex(item).also { settle() }

    private fun enterAsGuest() {
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Salem")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("777123456")
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        // Polls for up to 5 s, settling each time so queued work moves on, until the main screen's
        // scrollable list appears.
        rule.waitUntil(5_000) { settle(); rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Answers the document picker the activity opened for [fileName]; returns what was written to the picked document. */
    private fun savedAs(fileName: String): String {
        val activity = shadowOf(rule.activity)
        // Consumes the next for-result start; it must be the document picker with the file name as
        // its title.
        val request = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT to fileName, request.action to request.getStringExtra(Intent.EXTRA_TITLE))
        val picked = Uri.parse("content://documents/$fileName")
        val file = ByteArrayOutputStream()
        // The shadow resolver hands the activity this in-memory stream when it opens the picked
        // URI for writing.
        shadowOf(rule.activity.contentResolver).registerOutputStream(picked, file)
        // RESULT_OK with the URI makes the activity write the CSV; settle lets that work run.
        activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(picked))
        settle()
        assertEquals("تم حفظ ملف CSV بنجاح", ShadowToast.getTextOfLatestToast())
        // Decoded as UTF-8, so a byte-order mark comes back as its character and compares equal to
        // the export string.
        return file.toString(Charsets.UTF_8)
    }

    @Test
    fun recommendationCsvIsWrittenToThePickedDocument() {
        enterAsGuest()
        scrollTo(1)
        rule.onNodeWithText("✦ Calculate Pump & System Now").performClick()
        val vm = rule.activity.viewModel
        // Waits up to 20 s for the calculation to end with a result.
        rule.waitUntil(20_000) { vm.uiState.value.run { !isCalculating && simulationResult != null } }
        settle()
        scrollTo(6)
        rule.onNodeWithText("Export Rec CSV").performClick()
        settle()
        assertEquals(vm.exportRecommendationCsv(), savedAs("HYDRO_IQ_NOVA_recommendation.csv"))
    }

    @Test
    fun eachCatalogPanelOpensByItsButtonAndItsCsvReachesThePickedDocument() {
        enterAsGuest()
        val vm = rule.activity.viewModel
        // Matches only nodes inside a dialog, so the same text on the main screen is ignored.
        fun modal(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))
        // Taps inside the open dialog by default; inModal = false taps the main screen.
        fun tap(text: String, inModal: Boolean = true) = (if (inModal) modal(text) else rule.onNodeWithText(text)).performClick().also { settle() }
        fun open(title: String) = scrollTo(1).also { tap(title, inModal = false) }
        /** Opens the panel [title], finds [row] in it, and closes it after its [export] button, if any, saved [csv] to the picked document. */
        fun check(title: String, row: String, export: String? = null, fileName: String = "", csv: () -> String = { "" }) {
            open(title)
            modal(row).assertExists()
            // With an export button, the saved document must equal the export method's text;
            // without one the panel is only checked for its row.
            export?.let { tap(it); assertEquals(csv(), savedAs(fileName)) }
            tap("إغلاق")
        }

        check("Catalog Families & Models Index", "4WR7 · صفحة 26 · 5 سجل")
        // The status panel must show the view model's own description text as a row.
        check("Database Status & Selection Limits", vm.databaseStatusDescription())
        check("Transferred Performance Records", "4SP03-09 (4SP03 · 4\")", "تنزيل CSV", "pump_catalog_performance.csv", vm::exportCatalogCsv)
        scrollTo(1)
        // Taps a chip on the main screen; the mechanical panel's title below carries the same
        // label.
        tap("FP GENERAL", inModal = false)
        check("Materials & Dimensions — FP GENERAL", "F4-04/10 — المخرج: 1.25\"", "تنزيل المواصفات الميكانيكية CSV",
            "SAH_Milano_mechanical_dimensions.csv", vm::exportMechanicalCsv)
        check("Full WATERIN Dimensions Table", "4WR3-10 (4WR3) — 1.25\"", "تصدير أبعاد WATERIN CSV", "WATERIN_dimensions_full.csv",
            vm::exportWaterinDimensionsCsv)
        // Every close tap really closed its dialog.
        rule.onNode(isDialog()).assertDoesNotExist()
    }
}
