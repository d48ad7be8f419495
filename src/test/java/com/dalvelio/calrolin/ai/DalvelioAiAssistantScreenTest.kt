/*
 * Drives the assistant screen under Robolectric with Compose UI actions against LocalServices,
 * which records each model request as JSON and answers with "Echo: " followed by the prompt. Each
 * test calls open() to set the content once. ask() then types into the input, presses send and
 * polls through waitFor until the echoed reply is on screen. Assertions read
 * LocalServices.modelRequests through lastRequest() and systemText() to check what was sent, and
 * read screen nodes to check what was shown. Because shown is snapshot state, setting it false and
 * then true removes the screen and composes it again, which the tests use as a restart; opened
 * collects every URI the screen passes to LocalUriHandler.
 */
package com.dalvelio.calrolin.ai

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.util.AppTheme
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.google.firebase.auth.FirebaseAuth
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.AppLanguage
import java.io.File
import java.util.Base64
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import stubs.server.LocalServices
import theme.Brand

// A phone-sized screen, so the drawer has room for its conversation list.
@Config(qualifiers = "w320dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class DalvelioAiAssistantScreenTest {
    /**
     * Hosts the content in a plain ComponentActivity, and open() sets that content. Tests that
     * need a fresh screen toggle shown rather than calling setContent again.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * A getter, because the activity exists only once the rule has started it.
     */
    private val app get() = rule.activity.application
    /**
     * setUp writes this into the shared sync object before every test, so no test depends on a key
     * left by an earlier one.
     */
    private val sharedKey = "shared-public-gemini-key-0123"
    /**
     * Held in mutableStateOf so that assigning it recomposes the content set in open().
     */
    private var shown by mutableStateOf(true)
    /**
     * Set by the screen's query-consumed callback; the query test expects it to be true after a
     * query passed to open() has gone out.
     */
    private var consumed = false
    /**
     * Filled by the UriHandler built in open(); the web-sources test compares it with the exact
     * URL it expects to be opened.
     */
    private val opened = mutableListOf<String>()

    /**
     * start() comes before reset(), so every test begins with the server running and its recorded
     * requests cleared. The sync fields are static, so each test writes them again, and the promo
     * flag is stored before any content is set.
     */
    @Before fun setUp() {
        LocalServices.start()
        LocalServices.reset()
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = sharedKey
        DalvelioDynamicCatalogSync.latestRemoteAiPrompt = ""
        DalvelioUserApiKeyStore.setDontShowPromo(app, true)
    }

    @After fun tearDown() = LocalServices.stop()

    /** The screen as the main content shows it, in English; [shown] false and true again restarts it. */
    private fun open(query: String? = null) {
        // Loads the pump repository from the app's assets each time the screen is opened.
        val repository = PumpDatabaseRepository.fromAndroidAssets(app)
        // Records each URI instead of launching it, so link clicks can be checked without another
        // activity starting.
        val uriHandler = object : UriHandler { override fun openUri(uri: String) { opened += uri } }
        rule.setContent {
            AppTheme(false, Brand.DALVELIO_UNITED, AppLanguage.EN) {
                CompositionLocalProvider(LocalUriHandler provides uriHandler) {
                    // The fourth argument is the callback that sets consumed; the fifth is a
                    // no-op. When shown is false, nothing is composed.
                    if (shown) DalvelioAiAssistantScreen(PumpUiState(), repository, query, { consumed = true }, {})
                }
            }
        }
    }

    /** Waits for the model's answer, running the main looper meanwhile. */
    private fun waitFor(condition: () -> Boolean) {
        // Allows 10 s; on timeout the check fails and its message lists every request recorded so
        // far.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "requests ${LocalServices.modelRequests}" }
            // Compose idles first, and the short sleep then lets the streaming threads outside the
            // main looper move on before the next check.
            rule.waitForIdle()
            Thread.sleep(20)
        }
        // One more idle, so the state that met the condition is composed before the caller
        // asserts.
        rule.waitForIdle()
    }

    /**
     * Exact text by default; substring = true also matches nodes that only contain text, such as
     * an echo reply that contains the question.
     */
    private fun shows(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    private fun ask(text: String) {
        rule.onNodeWithTag("dalvelio_ai_input").performTextInput(text)
        rule.onNodeWithTag("dalvelio_ai_send_button").performClick()
        // The echo alone is not enough, because a stream is still running while the stop button
        // exists. Waiting for that button to disappear ensures the reply has finished.
        waitFor { shows("Echo: $text") && rule.onAllNodesWithTag("dalvelio_ai_stop_button").fetchSemanticsNodes().isEmpty() }
    }

    private fun lastRequest() = LocalServices.modelRequests.last()

    /**
     * Takes the text of the first part of systemInstruction, the only part these tests inspect.
     */
    private fun systemText(request: JSONObject) =
        request.getJSONObject("systemInstruction").getJSONArray("parts").getJSONObject(0).getString("text")

    @Test
    fun aQuestionStreamsIntoANewReplyAndStopEndsAStream() {
        open()
        rule.onNodeWithText("Welcome").assertExists()
        // The first question has no history, so it is contents[0].
        ask("How deep can a 4 inch pump go?")
        val first = lastRequest()
        assertEquals("How deep can a 4 inch pump go?", first.getJSONArray("contents").getJSONObject(0).getJSONArray("parts").getJSONObject(0).getString("text"))
        assertTrue(systemText(first).contains("[OPEN_SUPPORT]"))

        // Slows the stream to 1.5 s so that stop can be pressed while only the start of the echo
        // ("Echo: An") has arrived.
        LocalServices.streamDelayMs = 1500
        rule.onNodeWithTag("dalvelio_ai_input").performTextInput("And a 6 inch one?")
        rule.onNodeWithTag("dalvelio_ai_send_button").performClick()
        waitFor { shows("Echo: An") }
        rule.onNodeWithTag("dalvelio_ai_stop_button").performClick()
        rule.onNodeWithTag("dalvelio_ai_send_button").assertExists()
        // Waits past the time the full echo would have taken and runs the looper, so the assertion
        // below shows that stopping dropped the rest of the stream. Three contents means the first
        // question, its reply and the new question.
        Thread.sleep(3500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shows("Echo: And a 6 inch one?"))
        // The second request carried the first exchange as history.
        assertEquals(3, lastRequest().getJSONArray("contents").length())
        // The mic button opens the live-voice overlay the screen hosts.
        rule.onNodeWithTag("dalvelio_ai_live_voice_button").performClick()
        // "Start" belongs to the live-voice overlay, so finding it shows the overlay opened over
        // the chat.
        rule.onNodeWithText("Start").assertExists()
    }

    @Test
    fun theSimulatorsSendToAiQueryIsSentOnOpeningAndConsumed() {
        // The query passed to open() is sent without any typing, and the callback reports it as
        // consumed.
        open(query = "Review this simulation: flow 200 L/min")
        waitFor { shows("Echo: Review this simulation: flow 200 L/min") }
        assertTrue(consumed)
        assertEquals("Review this simulation: flow 200 L/min", lastRequest().getJSONArray("contents").getJSONObject(0).getJSONArray("parts").getJSONObject(0).getString("text"))
    }

    @Test
    fun newChatSwitchingTheDrawerListHistoryAcrossARestartAndSignOut() {
        open()
        ask("first chat question")
        // A new chat returns to the welcome view; the first conversation stays in the drawer under
        // its question's text.
        rule.onNodeWithTag("dalvelio_ai_new_chat_button").performClick()
        rule.onNodeWithText("Welcome").assertExists()
        ask("second chat question")

        rule.onNodeWithTag("dalvelio_ai_menu_button").performClick()
        rule.onNodeWithText("first chat question").performClick()
        rule.waitForIdle()
        assertTrue(shows("Echo: first chat question"))
        assertFalse(shows("Echo: second chat question"))

        // Leaving the screen and composing it again exercises the history saved by the screen
        // rather than its in-memory state.
        shown = false
        rule.waitForIdle()
        shown = true
        rule.waitForIdle()
        // Reopened from the saved history, on the conversation updated last.
        assertTrue(shows("Echo: second chat question"))
        rule.onNodeWithTag("dalvelio_ai_menu_button").performClick()
        rule.onNodeWithText("first chat question").performClick()
        rule.waitForIdle()
        assertTrue(shows("Echo: first chat question"))

        // Needs a signed-in user for Sign Out to act on, and makes the credential service
        // unavailable before signing out. The test ends once the user is null and the activity is
        // finishing.
        FirebaseAuth.getInstance().signInAnonymously()
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        rule.onNodeWithTag("dalvelio_ai_menu_button").performClick()
        rule.onNodeWithText("Sign Out").performClick()
        waitFor { FirebaseAuth.getInstance().currentUser == null && rule.activity.isFinishing }
    }

    @Test
    fun editASentMessageAndResendCopyItAndRegenerateTheLastReply() {
        open()
        ask("wrong question")
        // Edits the question in place and resubmits it. The substring check covers both the bubble
        // and "Echo: wrong question".
        rule.onNodeWithTag("dalvelio_ai_edit_user_msg").performClick()
        rule.onNodeWithTag("dalvelio_ai_edit_input").performTextReplacement("right question")
        rule.onNodeWithTag("dalvelio_ai_edit_submit_btn").performClick()
        waitFor { shows("Echo: right question") }
        assertFalse(shows("wrong question", substring = true))

        rule.onNodeWithTag("dalvelio_ai_copy_user_msg").performClick()
        // The copy button puts the edited text, not the original, on the system clipboard.
        assertEquals("right question", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())

        // Counts requests so the wait below can require exactly one new request for the regenerate
        // press.
        val sent = LocalServices.modelRequests.size
        rule.onNodeWithContentDescription("إعادة توليد الرد").performClick()
        waitFor { LocalServices.modelRequests.size == sent + 1 && shows("Echo: right question") }
        // The regenerated request carries only the question, not the reply it replaces.
        assertEquals(1, lastRequest().getJSONArray("contents").length())
    }

    @Test
    fun aPhotoAndADocumentTravelWithThePrompt() {
        // Robolectric's MIME map is filled so that the picked files' extensions resolve to the
        // types asserted below.
        val types = shadowOf(MimeTypeMap.getSingleton())
        types.addExtensionMimeTypeMapping("png", "image/png")
        types.addExtensionMimeTypeMapping("pdf", "application/pdf")
        open()
        for ((item, file) in listOf("Photo" to "pump.png", "Document" to "spec.pdf")) {
            // Each file's bytes are its own name, so decoding its base64 inlineData gives the name
            // back.
            val picked = File(app.cacheDir, file).apply { writeBytes(file.toByteArray()) }
            rule.onNodeWithTag("dalvelio_ai_attach_button").performClick()
            rule.onNodeWithText(item).performClick()
            // Takes the picker intent the screen started and returns the file's URI as an OK
            // result, standing in for the user's pick.
            val request = shadowOf(rule.activity).nextStartedActivityForResult
            shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            waitFor { shows(file) }
        }
        ask("What do these show?")
        val parts = lastRequest().getJSONArray("contents").getJSONObject(0).getJSONArray("parts")
        // One text part plus two attachments, in the order they were picked: the photo at index 1
        // and the document at index 2.
        assertEquals(3, parts.length())
        for ((i, file, mime) in listOf(Triple(1, "pump.png", "image/png"), Triple(2, "spec.pdf", "application/pdf"))) {
            val data = parts.getJSONObject(i).getJSONObject("inlineData")
            assertEquals(mime, data.getString("mimeType"))
            assertEquals(file, String(Base64.getDecoder().decode(data.getString("data"))))
        }
        // The attachment's name stays on screen after the message is sent.
        rule.onNodeWithText("pump.png").assertExists()
    }

    @Test
    fun languageAndThinkingChipsChangeWhatIsSentAndTheProviderMenuPicksTheTransport() {
        open()
        // The drawer holds the language and thinking chips; a new chat started from the drawer
        // uses both choices.
        rule.onNodeWithTag("dalvelio_ai_menu_button").performClick()
        rule.onNodeWithText("English").performClick()
        rule.onNodeWithText("High (Deep Eng.)").performClick()
        rule.onNodeWithTag("dalvelio_ai_new_chat_drawer_btn").performClick()
        ask("Which pump for 5 kW?")
        val gemini = lastRequest()
        assertTrue(systemText(gemini).contains(DalvelioAssistantLanguage.ENGLISH.directive))
        assertEquals("HIGH", gemini.getJSONObject("generationConfig").getJSONObject("thinkingConfig").getString("thinkingLevel"))
        // The language choice is saved under a key suffixed with the app language (EN here), while
        // thinking level and provider mode each use one key.
        val prefs = app.getSharedPreferences("dalvelio_ai_prefs", 0)
        assertEquals("ENGLISH", prefs.getString("assistant_language_override_for_EN", null))
        assertEquals("HIGH", prefs.getString("thinking_level", null))

        // The provider chip labelled Auto opens the menu. Choosing Groq switches the request body
        // to a model field plus a messages array whose last entry is the prompt.
        rule.onNodeWithText("Auto").performClick()
        rule.onNodeWithText("Groq").performClick()
        ask("And the backup model?")
        val groq = lastRequest()
        assertEquals(DalvelioAiService.GROQ_MODEL, groq.getString("model"))
        assertEquals("And the backup model?", groq.getJSONArray("messages").let { it.getJSONObject(it.length() - 1) }.getString("content"))
        assertEquals("GROQ_ONLY", prefs.getString("provider_mode", null))
    }

    @Test
    fun webSourcesShowAndOpenAndASupportReplyShowsTheSupportButton() {
        open()
        // With web search on, the request's tools include google_search. The source chips show
        // host names, and clicking one passes its full URL to the UriHandler.
        rule.onNodeWithTag("dalvelio_ai_web_search_toggle").performClick()
        ask("Compare https://example.org/pumps and https://example.net/solar")
        assertTrue(lastRequest().getJSONArray("tools").toString().contains("google_search"))
        rule.onNodeWithText("example.net").assertExists()
        rule.onNodeWithText("example.org").performClick()
        assertEquals(listOf("https://example.org/pumps"), opened)

        // Signed out, so the support tab that opens shows its Google sign-in button.
        FirebaseAuth.getInstance().signOut()
        ask("I need the support team")
        // The support button shown under the reply leaves the chat, so the input is gone.
        rule.onNodeWithText("Open Live Technical Support").performClick()
        rule.onNodeWithTag("dalvelio_ai_input").assertDoesNotExist()
        rule.onNodeWithText("Sign in with Google").assertExists() // the Live Support tab
    }

    @Test
    fun aBedfordQuestionGetsTheKnowledgeBaseSectionInItsPrompt() {
        open()
        ask("What flow do I need for 3 hectares?")
        // A general sizing question gets no knowledge-base section. A question naming a model and
        // a fault code gets both the fault section and the catalog data section.
        assertFalse(systemText(lastRequest()).contains("[مرجع بيدفورد"))
        ask("My B503DSL shows P.OFF on C02.09")
        val sent = systemText(lastRequest())
        assertTrue(sent.contains("[مرجع بيدفورد الرسمي: حل خطأ P.OFF"))
        assertTrue(sent.contains("[بيانات كتالوج بيدفورد الرسمي"))
    }
}
