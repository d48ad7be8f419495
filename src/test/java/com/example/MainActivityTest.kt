/*
 * Drives `MainActivity` end to end under Robolectric Compose: guest entry, a pump calculation, the
 * assistant, admin access and app lock, the PDF save, share and print paths, chat deletion and the
 * personal API key dialog. The field initializer prepares servers, store, auth and language before
 * the rule launches the activity, and `tearDown` undoes what would leak into the next test. The
 * helpers build on one another: `settle` advances the compose clock, `enterAsGuest` reaches the
 * simulator list, `calculate` fills a result, and `press` and `scrollTo` address list items by
 * index. PDF bytes come from the `PdfDocumentStandIn` shadow, and `pageCount` reads them back. The
 * tall default screen keeps more of the list composed at once.
 */
package com.example

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.print.IPrintManager
import android.print.PrintJobInfo
import android.print.PrintManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.dalvelio.calrolin.ai.DalvelioChatHistoryStore
import com.dalvelio.calrolin.ai.DalvelioUserApiKeyStore
import com.dalvelio.calrolin.ai.TestAndroidKeyStore
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.ui.theme.AppLanguage
import kotlinx.coroutines.test.StandardTestDispatcher
import app.pump.FilePrintAdapter
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.util.ReflectionHelpers
import stubs.server.LocalServices

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp", shadows = [PdfDocumentStandIn::class])
class MainActivityTest {
    // Set before the rule launches the activity: local servers, an empty store, nobody signed in, English.
    private val servers = LocalServices.start().also {
        // This runs while the test instance is built, and the rule launches the activity only
        // after that, so the activity starts with no stored data, no user and English already
        // saved.
        LocalServices.reset()
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseAuth.getInstance().signOut()
        ApplicationProvider.getApplicationContext<android.app.Application>().let {
            DalvelioAuthHelper.saveAppLanguage(it, AppLanguage.EN)
            // Saved with the application context before launch, so the first screen reads this
            // preference at startup.
            DalvelioUserApiKeyStore.setDontShowPromo(it, true)
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /**
     * This is a getter, so it reads the view model of whichever activity instance is current,
     * including after `recreate`.
     */
    private val vm get() = rule.activity.viewModel

    @After fun tearDown() {
        // FileProvider keeps the first test's cache folder; each test has its own.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Clears any pending toast before the next test starts.
        vm.clearToast()
        // A text field left focused keeps the input method on this activity and the next test's compose busy.
        rule.runOnUiThread { rule.activity.window.decorView.clearFocus() }
        // Lets the focus change and the cleared toast recompose before the activity goes.
        settle()
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("calrolin.google.email")
        // Stopped last, after sign-out, so the auth stub is still reachable while signing out.
        LocalServices.stop()
    }

    private fun settle() {
        // One frame forward on the paused clock, then idle, lets animations and effects move a
        // step; `waitForIdle` alone does not advance a paused clock.
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    /**
     * Gives a boolean instead of asserting, so it can sit inside `waitUntil` conditions and
     * negations; any number of matches counts as shown.
     */
    private fun shows(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Assumes exactly one node with scroll-to-index, the simulator list, and that the index is an
     * item position in it.
     */
    private fun scrollTo(item: Int) = rule.onNode(hasScrollToIndexAction()).performScrollToIndex(item).also { settle() }

    private fun enterAsGuest() {
        // The guest form's first two text fields are taken to be name and phone, in that order.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Salem")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("777123456")
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        // Polling settles on each check so the paused clock moves; the sign-in is done once the
        // simulator list, the only scroll-to-index node, appears.
        rule.waitUntil(5_000) { settle(); rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun calculate() {
        // List item 1 holds the calculate button.
        scrollTo(1)
        rule.onNodeWithText("✦ Calculate Pump & System Now").performClick()
        // Waits up to 20 s until the calculation has ended with a result, not merely started.
        rule.waitUntil(20_000) { vm.uiState.value.run { !isCalculating && simulationResult != null } }
        settle()
    }

    @Test
    fun gateGuestSimulatorAssistantAdminAndLock() {
        rule.onNodeWithText("Continue as Guest").assertExists()
        enterAsGuest()
        calculate()
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").performClick()
        settle()
        rule.onNodeWithTag("dalvelio_ai_back_button").performClick()
        settle()
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").assertExists()
        // A guest is not shown the admin entry.
        assertTrue(!shows("⚙ Admin"))

        System.setProperty("calrolin.google.email", DalvelioAuthHelper.ENGINEER_EMAIL)
        // The task is not awaited; the following `settle` gives the auth listener time to update
        // the UI to the engineer.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null))
        settle()
        // The admin entry sits in list item 0.
        scrollTo(0)
        rule.onNodeWithText("⚙ Admin").performClick()
        settle()
        rule.onNodeWithText("Admin Dashboard").assertExists()

        FirebaseFirestore.getInstance().collection("app_config").document("app_lock")
            .set(mapOf("lockAll" to true, "message" to "Closed for maintenance"))
        FirebaseAuth.getInstance().signOut()
        // Recreating after sign-out makes the activity read the lock afresh as a signed-out user.
        rule.activityRule.scenario.recreate()
        rule.waitUntil(5_000) { settle(); shows("The app is locked") }
        rule.onNodeWithText("Closed for maintenance").assertExists()
    }

    /**
     * List item 5 holds the three PDF buttons.
     */
    private fun press(tag: String) = scrollTo(5).also { rule.onNodeWithTag(tag).performClick(); settle() }

    /** Answers the document picker the activity opened with [uri], whose writes land in the returned stream. */
    private fun choose(uri: Uri, title: String): ByteArrayOutputStream {
        // The save button must have opened a create-document request whose suggested title begins
        // with the report prefix.
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertTrue(request.intent.getStringExtra(Intent.EXTRA_TITLE)!!.startsWith(title))
        val written = ByteArrayOutputStream()
        // Registered before the result is delivered, so the activity's writes to this URI go into
        // `written`.
        shadowOf(rule.activity.contentResolver).registerOutputStream(uri, written)
        // Answering the request with the URI lets the activity write the report there; `settle`
        // then lets that write finish.
        shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle()
        return written
    }

    /** The report the activity shared: the chooser's ACTION_SEND, read back through its content URI. */
    private fun sharedReport(): ByteArray {
        // The share button starts a chooser, and the actual ACTION_SEND is wrapped in its
        // EXTRA_INTENT.
        val send = shadowOf(rule.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", send.action to send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content" to "com.syromex.calrolin.fileprovider", uri.scheme to uri.authority)
        // The file is read from the cache directory plus the URI path, so the provider's URI path
        // has to match the file's relative path under the cache.
        return File(rule.activity.cacheDir, uri.path!!).readBytes()
    }

    /**
     * ISO-8859-1 turns every byte into one character, so binary streams do not break the regex.
     * `\b` after `/Page` rejects `/Pages`, so only page objects are counted.
     */
    private fun pageCount(pdf: ByteArray) = Regex("/Type\\s*/Page\\b").findAll(String(pdf, Charsets.ISO_8859_1)).count()

    @Test
    fun savePdfWritesTheTwoPageReportIntoTheChosenDocument() {
        enterAsGuest()
        calculate()
        press("pump_sim_save_pdf_button")
        val pdf = choose(Uri.parse("content://documents/report.pdf"), "Example_Pump_Report_").toByteArray()
        // The saved bytes must begin with the PDF header.
        assertTrue(String(pdf, 0, 5, Charsets.ISO_8859_1) == "%PDF-")
        assertEquals(2, pageCount(pdf))
    }

    @Test
    fun sharePdfSendsTheReportsContentUri() {
        enterAsGuest()
        calculate()
        press("pump_sim_share_pdf_button")
        assertEquals(2, pageCount(sharedReport()))
    }

    @Test
    fun printHandsTheReportToThePrintServiceOrSharesWithoutOne() {
        enterAsGuest()
        calculate()
        // Without a print service the report is shared instead.
        val printManager = rule.activity.getSystemService(PrintManager::class.java)
        val services = Shadow.extract<ShadowContextImpl>(rule.activity.baseContext)
        // With no print service registered, pressing print must fall back to the share path
        // checked next.
        services.setSystemService(Context.PRINT_SERVICE, null)
        press("pump_sim_print_pdf_button")
        assertEquals(2, pageCount(sharedReport()))

        // The print service takes the job through the print manager's service binder; under
        // Robolectric the manager's context is not the activity, as it is on a device.
        services.setSystemService(Context.PRINT_SERVICE, printManager)
        var handed: Any? = null
        // The print path needs the manager's context to be the activity, and under Robolectric it
        // is not, so it is set by hand.
        ReflectionHelpers.setField(printManager, "mContext", rule.activity)
        // The proxy replaces the manager's service binder. Every method other than `print` returns
        // null, and `print` captures its second argument, the adapter wrapper, and returns a
        // bundle with a print job and a dialog IntentSender so the call can go on.
        ReflectionHelpers.setField(printManager, "mService",
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPrintManager::class.java)) { _, method, args ->
                if (method.name != "print") null else Bundle().apply {
                    handed = args[1]
                    putParcelable(PrintManager.EXTRA_PRINT_JOB, PrintJobInfo())
                    putParcelable(PrintManager.EXTRA_PRINT_DIALOG_INTENT,
                        PendingIntent.getActivity(rule.activity, 0, Intent(), PendingIntent.FLAG_IMMUTABLE).intentSender)
                }
            })
        rule.onNodeWithTag("pump_sim_print_pdf_button").performClick()
        settle()
        // The captured wrapper holds the app's `FilePrintAdapter` in `mDocumentAdapter`, so it can
        // be asked to write directly.
        val adapter = ReflectionHelpers.getField<FilePrintAdapter>(handed, "mDocumentAdapter")
        val copy = File(rule.activity.cacheDir, "printed.pdf")
        // The adapter closes the descriptor's stream itself (closing the ParcelFileDescriptor needs java.io opened to Robolectric).
        adapter.onWrite(arrayOf(), ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY), null, null)
        assertEquals(2, pageCount(copy.readBytes()))
    }

    @Test
    fun withoutAResultThePdfButtonsAreNotOffered() {
        enterAsGuest()
        val pdfButtons = hasTestTag("pump_sim_print_pdf_button") or hasTestTag("pump_sim_share_pdf_button") or hasTestTag("pump_sim_save_pdf_button")
        (0..11).forEach { scrollTo(it); assertTrue(rule.onAllNodes(pdfButtons).fetchSemanticsNodes().isEmpty()) }
    }

    /**
     * Scrolls to the text first so it can be clicked in the dialog or list, then settles.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick().also { settle() }

    private fun openAssistantDrawer() {
        rule.onNodeWithTag("dalvelio_ai_menu_button").performClick()
        settle()
    }

    private fun openPersonalKeyDialog() {
        openAssistantDrawer()
        rule.onNodeWithText("Personal API Key").performClick()
        settle()
    }

    /** Asks the assistant [text] and waits until its reply has finished. */
    private fun ask(text: String) {
        rule.onNodeWithTag("dalvelio_ai_input").performTextInput(text)
        rule.onNodeWithTag("dalvelio_ai_send_button").performClick()
        // Waits until the echo reply for this question shows and the stop button has gone, so
        // generation has ended and the next step does not collide with streaming.
        rule.waitUntil(10_000) { settle(); shows("Echo: $text") && rule.onAllNodes(hasTestTag("dalvelio_ai_stop_button")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun deletingAConversationFromTheAssistantsDrawerKeepsOnlyTheOther() {
        enterAsGuest()
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").performClick()
        settle()
        ask("first chat question")
        // Starts a second conversation so the drawer lists two titles.
        rule.onNodeWithTag("dalvelio_ai_new_chat_button").performClick()
        ask("second chat question")
        openAssistantDrawer()
        val history = DalvelioChatHistoryStore(rule.activity)
        // Matches the delete icon, identified by its fixed content description, that sits inside
        // the row showing the title, so each delete hits its own conversation.
        fun delete(title: String) = rule.onNode(hasContentDescription("حذف المحادثة") and hasAnyAncestor(hasText(title))).performClick().also { settle() }
        delete("first chat question")
        assertTrue(!shows("first chat question") && shows("second chat question"))
        // The stored history shows the deletion too, not just the drawer.
        assertEquals(listOf("second chat question"), history.loadConversations().map { it.title })
        // Deleting the active and last one leaves a new, empty conversation.
        delete("second chat question")
        assertTrue(!shows("second chat question") && shows("Welcome"))
        // The single stored conversation left is the new empty one.
        assertTrue(history.loadConversations().single().messages.isEmpty())
    }

    // Robolectric never settles a dialog holding a text field in a window wider than 320dp
    // (robolectric/robolectric#8460; see the README), so this test runs 320dp wide.
    @Test
    @Config(qualifiers = "w320dp-h800dp")
    fun personalKeySaveRejectsShortKeysClearsAndIsMandatoryOnceTheSharedQuotaIsSpent() {
        val sharedKey = "shared-public-gemini-key-0123"
        // Sets the shared key that the assistant uses before any personal key is saved.
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = sharedKey
        // With the AndroidKeyStore provider removed, encryption fails, so the first save of a
        // valid key has to show the error message that follows.
        java.security.Security.removeProvider("AndroidKeyStore")
        enterAsGuest()
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").performClick()
        settle()
        openPersonalKeyDialog()
        rule.onNodeWithText("Get Your Free Personal API Key").assertExists()
        val key = "personal-gemini-key-0123456789"
        rule.onNodeWithText("Paste your Gemini API key here").performTextInput(key)
        tap("Save & Encrypt Personal Key ✓")
        // Long enough, but the device could not encrypt it.
        rule.onNodeWithText("تعذّر تشفير المفتاح وحفظه على هذا الجهاز، حاول مرة أخرى.").assertExists()
        // A test keystore is put back so later saves can encrypt.
        TestAndroidKeyStore.install()
        rule.onNodeWithText(key).performTextReplacement("too-short")
        // "too-short" has 9 characters and is refused, while the 30-character key is accepted
        // below.
        tap("Save & Encrypt Personal Key ✓")
        rule.onNodeWithText("يرجى إدخال مفتاح API صحيح (20 حرفاً على الأقل).").assertExists()
        rule.onNodeWithText("too-short").performTextReplacement(key)
        tap("Save & Encrypt Personal Key ✓")
        rule.onNodeWithText("Get Your Free Personal API Key").assertDoesNotExist()
        assertEquals(key, DalvelioUserApiKeyStore.getUserApiKey(rule.activity))
        // The key is readable through the store but does not appear as plain text among the saved
        // preference values.
        assertFalse(rule.activity.getSharedPreferences("dalvelio_encrypted_user_key_prefs", 0).all.values.contains(key))

        openPersonalKeyDialog()
        tap("Remove Personal Key & Use Public Key")
        assertNull(DalvelioUserApiKeyStore.getUserApiKey(rule.activity))

        // The local server now reports the shared key's quota as spent.
        LocalServices.exhaustedKey = sharedKey
        ask("Is the shared quota spent?") // answered by the backup model
        rule.onNodeWithText("Shared Assistant Quota Reached!").assertExists()
        // Once the quota is spent, the skip option is gone and the dialog demands a personal key.
        rule.onNodeWithText("Skip & Use Shared Public Key").assertDoesNotExist()
        rule.onNodeWithText("Paste your Gemini API key here").performTextInput(key)
        tap("Save & Encrypt Personal Key ✓")
        rule.onNodeWithText("Shared Assistant Quota Reached!").assertDoesNotExist()
        // With the personal key saved, the live-voice overlay opens from the assistant.
        rule.onNodeWithTag("dalvelio_ai_live_voice_button").performClick()
        settle()
        rule.onNodeWithText("Start").assertExists()
    }
}
