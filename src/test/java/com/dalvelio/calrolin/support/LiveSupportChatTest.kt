/*
 * Robolectric Compose tests for DalvelioLiveSupportPanel, backed by Firestore, FirebaseAuth and
 * the LocalServices stub. Each test starts from cleared Firestore persistence, a signed-out user,
 * cleared identity preferences, no staff emails and reset LocalServices. It then signs in as a
 * guest or a Google account, shows the panel and drives it through its controls. Results are
 * checked in the support_threads/{uid} thread document and its messages subcollection, and in the
 * notifications LocalServices records. WritingMediaRecorder makes a recording leave a file behind,
 * and bumping `shown` recreates the panel after the account changes.
 */
package com.dalvelio.calrolin.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.speech.RecognizerIntent
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.util.AppTheme
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.AppLanguage
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.util.DataSource
import stubs.server.LocalServices
import theme.Brand

/** Robolectric's MediaRecorder writes no file; this one leaves a few bytes where the app asked, as a device would. */
@Implements(MediaRecorder::class)
class WritingMediaRecorder : ShadowMediaRecorder() {
    /**
     * After the normal stop it writes the 96 bytes 0..95 to the path the app set. The voice-note
     * test compares the uploaded audio against exactly this array.
     */
    @Implementation override fun stop() {
        super.stop()
        File(outputPath).writeBytes(ByteArray(96) { it.toByte() })
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [WritingMediaRecorder::class])
class LiveSupportChatTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val threads = FirebaseFirestore.getInstance().collection("support_threads")
    /**
     * Used as the composition key in show(); incrementing it throws away the panel's remembered
     * state.
     */
    private val shown = mutableIntStateOf(0)

    @Before fun fresh() {
        // Drops locally cached documents so threads left by earlier tests do not show up.
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseAuth.getInstance().signOut()
        context.getSharedPreferences("dalvelio_user_identity_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        // With no staff emails, any signed-in user gets the customer view unless a test sets the
        // list.
        DalvelioAuthHelper.updateCachedStaffEmails(emptySet())
        LocalServices.start()
        // Reset runs after start so recorded notifications and replies from earlier tests are
        // cleared.
        LocalServices.reset()
    }

    @After fun signOut() {
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("calrolin.google.email")
    }

    /** The panel as the assistant's Live Support tab shows it; [shown] recreates it (another account signed in). */
    private fun show(state: PumpUiState = PumpUiState()) = rule.setContent {
        key(shown.intValue) { AppTheme(false, Brand.DALVELIO_UNITED, AppLanguage.EN) { DalvelioLiveSupportPanel(state) } }
    }

    /**
     * Matches substrings and polls for up to 10 s, which covers Firestore listeners and uploads.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitGone(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()
    }

    /**
     * Anonymous sign-in as "Salem" with phone "777". getOrThrow makes any failure fail the test.
     */
    private fun guest() = runBlocking { DalvelioAuthHelper.signInGuestWithUsername(context, "Salem", "777").getOrThrow() }

    private fun google(email: String): FirebaseUser {
        System.setProperty("calrolin.google.email", email)
        // The token string is a fixed placeholder, and the email is set as a property just before.
        // Reading result directly requires the sign-in task to be complete already.
        return FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null)).result.user!!
    }

    /**
     * Ordered by createdAt ascending, so list positions follow the order in which messages were
     * sent.
     */
    private fun messages(threadId: String): List<DocumentSnapshot> =
        runBlocking { threads.document(threadId).collection("messages").orderBy("createdAt", com.google.firebase.firestore.Query.Direction.ASCENDING).get().await().documents }

    private fun send(text: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithContentDescription("إرسال").performClick()
        // First waits until no text field still holds exactly the typed text, meaning the draft
        // was cleared on send. Then it waits for the text to appear in the message list.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction() and hasText(text)).fetchSemanticsNodes().isEmpty() }
        waitFor(text)
    }

    private fun pick(menuItem: String, file: File) {
        rule.onNodeWithContentDescription("إرفاق صورة أو ملف").performClick()
        rule.onNodeWithText(menuItem).performClick()
        // Answers the picker request the menu item started with RESULT_OK and a file URI, as a
        // real picker would.
        val request = shadowOf(rule.activity).nextStartedActivityForResult.intent
        shadowOf(rule.activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun guestWithUsernameAndPhoneOpensTheChat() {
        show()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Salem")
        // The spaces around the phone are entered on purpose; the saved phone is expected to be
        // trimmed to "777123456".
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(" 777123456 ")
        rule.onNodeWithText("Start Live Chat").performClick()
        waitFor("Start your live chat")
        val user = FirebaseAuth.getInstance().currentUser!!
        assertTrue(user.isAnonymous)
        assertEquals("Salem", user.displayName)
        assertEquals("777123456", DalvelioAuthHelper.getSavedGuestPhone(context))
    }

    @Test
    fun googleSignInOpensTheChat() {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        System.setProperty("calrolin.google.email", "farmer@example.com")
        show()
        rule.onNodeWithText("Sign in with Google").performClick()
        waitFor("Start your live chat")
        rule.onNodeWithText("farmer@example.com").assertExists()
    }

    @Test
    fun textGoesWithAndWithoutTheBriefToTheThreadAndTheWorkerAndAWorkerReplyAppears() {
        val vm = PumpSimulatorViewModel(PumpDatabaseRepository.fromAndroidAssets(context))
        // Runs a real calculation (depth 60, pipe length 60, flow 100, HDPE SDR11). The brief
        // built from the resulting state is the exact summary the first message must carry.
        vm.updateField { it.copy(depthText = "60", pipeLengthText = "60", flowText = "100", pipeMaterial = PipeMaterial.HDPE_SDR11) }
        runBlocking { vm.calculateAsync() }
        val brief = DalvelioLiveSupportRepository.buildSimulationBrief(vm.uiState.value)
        val user = guest()
        show(vm.uiState.value)
        // With a simulation state present, the summary starts out attached.
        rule.onNodeWithText("✓ Current simulation summary will be attached").assertExists()
        send("Pump hums")
        rule.waitUntil(10_000) { LocalServices.notifications.isNotEmpty() }
        assertEquals("Pump hums", LocalServices.notifications[0].getString("text"))
        assertEquals(brief, LocalServices.notifications[0].getString("simulationSummary"))
        // The brief went with that message; the toggle is off for the next one.
        rule.onNodeWithText("Tap to attach current simulation summary").assertExists()
        send("Second question")
        // The stored messages line up with the notifications: the first carries the brief and the
        // second carries an empty summary.
        assertEquals(listOf(brief, ""), messages(user.uid).map { it.getString("simulationSummary") })
        assertEquals("Second question", runBlocking { threads.document(user.uid).get().await() }.getString("lastMessage"))
        // A reply injected through LocalServices is labelled as coming through Telegram, unlike a
        // reply sent from the app in the engineer test.
        LocalServices.addReply(user.uid, "Check the valve")
        waitFor("Check the valve")
        rule.onNodeWithText("Support Engineer — Acme Pumps · Telegram").assertExists()
    }

    @Test
    fun pickedPhotoOrFileIsUploadedSentAsAnAttachmentAndOpensAsALink() {
        // Adds png and pdf extension mappings to the shadowed MimeTypeMap so both files resolve to
        // MIME types.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val photo = File(context.cacheDir, "pump.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val file = File(context.cacheDir, "spec.pdf").apply { writeText("%PDF spec") }
        val user = guest()
        show()
        pick("📷 Attach Image", photo)
        waitFor("Attachment ready: pump.png")
        // A second pick replaces the pending attachment, so only spec.pdf is sent, as a single
        // message.
        pick("📄 Attach File (PDF / Doc)", file)
        waitFor("Attachment ready: spec.pdf")
        rule.onNodeWithContentDescription("إرسال").performClick()
        waitGone("Attachment ready")
        val sent = messages(user.uid).single()
        assertEquals("spec.pdf", sent.getString("attachmentName"))
        assertEquals("application/pdf", sent.getString("attachmentMime"))
        val url = sent.getString("attachmentUrl")!!
        // The stored URL serves the uploaded bytes back unchanged.
        assertEquals("%PDF spec", java.net.URL(url).readText())
        assertEquals(url, LocalServices.notifications.single().getString("attachmentUrl"))
        rule.onNodeWithText("spec.pdf").performClick()
        // Tapping the attachment's name starts an activity whose data is that same URL.
        assertEquals(url, shadowOf(rule.activity).nextStartedActivity.dataString)
    }

    @Test
    fun recordedVoiceNoteIsSentAndPlaysBackAndACancelledOneIsDiscarded() {
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every media player reports a 3000 ms duration with no preparation delay, so playback can
        // be prepared. The create listener collects each player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val user = guest()
        show()
        rule.onNodeWithContentDescription("Record Voice Note").performClick()
        waitFor("Recording voice note")
        rule.onNodeWithContentDescription("Cancel recording").performClick()
        rule.onNodeWithContentDescription("Record Voice Note").assertExists()
        // A cancelled recording leaves no dalvelio_voice_ file in the cache and sends no message.
        assertTrue(context.cacheDir.listFiles()!!.none { it.name.startsWith("dalvelio_voice_") })
        assertTrue(messages(user.uid).isEmpty())
        rule.onNodeWithContentDescription("Record Voice Note").performClick()
        rule.onNodeWithContentDescription("Send voice note").performClick()
        waitFor("Voice Note")
        val note = messages(user.uid).single()
        // Flag 0 is Base64.DEFAULT. The decoded audio must equal the 96 bytes WritingMediaRecorder
        // wrote.
        assertEquals(ByteArray(96) { it.toByte() }.toList(), android.util.Base64.decode(note.getString("audioBase64"), 0).toList())
        assertEquals("audio/mp4", note.getString("audioMime"))
        // The play control is the clickable node that sits beside the "Voice Note" label.
        rule.onNode(hasClickAction() and hasAnySibling(hasText("Voice Note", substring = true))).performClick()
        rule.waitUntil(5_000) { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        // Playback first writes the audio to the cache as dalvelio_play_<message id>.m4a and plays
        // that file, so it holds the same 96 bytes.
        val played = File(context.cacheDir, "dalvelio_play_${note.id}.m4a")
        assertEquals(DataSource.toDataSource(played.absolutePath), players.last().dataSource)
        assertEquals(96, played.length())
    }

    @Test
    fun engineerSeesAllThreadsRepliesAndTheCustomerSeesTheReplyWithTheUnreadCountersMoved() {
        val customer = google("customer@example.com")
        runBlocking {
            // The customer's message is stored before any engineer signs in, together with a
            // phone, a name and a device id.
            DalvelioLiveSupportRepository.sendMessage(customer, customer.uid, "Help", customerPhone = "777", customerName = "Salem", customerId = "DEV-AAAA-BBBB").getOrThrow()
        }
        // The staff email is given in mixed case but the sign-in uses lower case, and engineer
        // mode is still expected.
        DalvelioAuthHelper.updateCachedStaffEmails(setOf("Eng@Example.com"))
        google("eng@example.com")
        show()
        waitFor("Salem")
        rule.onNodeWithText("Support Engineer Mode (Acme Pumps)").assertExists()
        rule.onNodeWithText("🆔 Device ID: DEV-AAAA-BBBB").assertExists()
        rule.onNodeWithText("📞 Phone: 777").assertExists()
        // The unread badge shows the customer's single message.
        rule.onNodeWithText("1").assertExists()
        rule.onNodeWithText("👤 Salem").performClick()
        waitFor("Help")
        send("Open the valve")
        val thread = runBlocking { threads.document(customer.uid).get().await() }
        assertEquals(0L, thread.getLong("unreadByEngineer"))
        assertEquals(1L, thread.getLong("unreadByCustomer"))
        // After the engineer's reply, the engineer's unread count is 0 and the customer's is 1.
        // The phone is stored joined with the device id as "777 | ID:DEV-AAAA-BBBB".
        assertEquals("777 | ID:DEV-AAAA-BBBB", thread.getString("customerPhone"))
        assertEquals("engineer", messages(customer.uid).last().getString("senderRole"))
        google("customer@example.com")
        // The customer signs back in and the key bump recreates the panel. The engineer's reply
        // now appears labelled as sent from the app.
        shown.intValue++
        waitFor("Open the valve")
        rule.onNodeWithText("Support Engineer — Acme Pumps · App").assertExists()
    }

    @Test
    fun supportAndSalesMenusOpenWhatsAppAndTheDialer() {
        // Dashes and spaces are dropped from this number. "+967 711-222-333" becomes the digits
        // 967711222333, which appear in the label, the wa.me path and the tel: URI. The last line
        // of the test restores the default.
        DalvelioLiveSupportRepository.dynamicSalesPhoneDigits = "+967 711-222-333"
        show()
        // Only the name is typed. The WhatsApp message must include the name line "الاسم: Salem".
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Salem")
        rule.onNodeWithText("Tech Support (WhatsApp / Call) ▾").performClick()
        rule.onNodeWithText("Support WhatsApp (+967000000000)").performClick()
        val whatsApp = shadowOf(rule.activity).nextStartedActivity.data!!
        assertEquals("wa.me", whatsApp.host)
        // The wa.me path carries the digits without a plus sign.
        assertEquals("/15555550100", whatsApp.path)
        assertTrue(URLDecoder.decode(whatsApp.encodedQuery, "UTF-8").contains("الاسم: Salem"))
        rule.onNodeWithText("Tech Support (WhatsApp / Call) ▾").performClick()
        rule.onNodeWithText("Call Support (+967000000000)").performClick()
        assertEquals("tel:+15555550100", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.onNodeWithText("Sales (WhatsApp / Call) ▾").performClick()
        rule.onNodeWithText("Sales WhatsApp (+967711222333)").performClick()
        assertEquals("/967711222333", shadowOf(rule.activity).nextStartedActivity.data!!.path)
        rule.onNodeWithText("Sales (WhatsApp / Call) ▾").performClick()
        rule.onNodeWithText("Call Sales (+967711222333)").performClick()
        val dial = shadowOf(rule.activity).nextStartedActivity
        // The dialer is opened with ACTION_DIAL, which only fills in the number and does not place
        // the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+967711222333", dial.dataString)
        DalvelioLiveSupportRepository.dynamicSalesPhoneDigits = DalvelioLiveSupportRepository.SALES_PHONE_DIGITS
    }

    @Test
    fun voiceToTextAppendsTheRecognisedTextToTheDraft() {
        guest()
        show()
        rule.onNode(hasSetTextAction()).performTextInput("Pump hums")
        rule.onNodeWithContentDescription("إرفاق صورة أو ملف").performClick()
        rule.onNodeWithText("🗣️ Voice to Text (Dictate)").performClick()
        val request = shadowOf(rule.activity).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
        // The request language follows the panel's English setting.
        assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // Of the two results, only the first is used. It is trimmed and appended after a space, so
        // "Pump hums" becomes "Pump hums at night".
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(" at night ", "at nine"))
        shadowOf(rule.activity).receiveResult(request, Activity.RESULT_OK, result)
        rule.onNode(hasSetTextAction()).assert(hasText("Pump hums at night"))
    }
}
