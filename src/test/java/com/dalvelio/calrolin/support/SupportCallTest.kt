/*
 * Tests calls placed from the support chat. The call session lives in the fixed document
 * support_threads/{threadId}/call_sessions/active, with peers' candidates in its ice_candidates
 * subcollection, and the overlay is a WebView inside a dialog. Data moves in two directions.
 * SupportCallBridge calls, standing in for the page, must appear as session fields. Session
 * changes made through DalvelioSupportCallRepository must reach the page as evaluated scripts.
 * Setup matches the chat tests and also grants microphone and camera permissions so calls get past
 * the permission step.
 */
package com.dalvelio.calrolin.support

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.media.RingtoneManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.util.AppTheme
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.AppLanguage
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.server.LocalServices
import theme.Brand

/**
 * Calls from the chat. Robolectric's WebView does not run the call page's script, so the tests do
 * what the page does: call the bridge's methods and read what reaches the page through evaluateJavascript.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SupportCallTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val threads = FirebaseFirestore.getInstance().collection("support_threads")

    @Before fun fresh() {
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseAuth.getInstance().signOut()
        context.getSharedPreferences("dalvelio_user_identity_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        LocalServices.start()
        LocalServices.reset()
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @After fun signOut() {
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("calrolin.google.email")
    }

    private fun show() = rule.setContent {
        AppTheme(false, Brand.DALVELIO_UNITED, AppLanguage.EN) { DalvelioLiveSupportPanel(PumpUiState()) }
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitGone(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()
    }

    /** Waits for what the main looper's posted work (Firestore listeners, WebView posts) leads to. */
    private fun until(condition: () -> Boolean) = rule.waitUntil(5_000) { rule.waitForIdle(); condition() }

    private fun guest() = runBlocking { DalvelioAuthHelper.signInGuestWithUsername(context, "Salem", "777").getOrThrow() }

    private fun google(email: String): FirebaseUser {
        System.setProperty("calrolin.google.email", email)
        return FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null)).result.user!!
    }

    /**
     * There is one session document per thread, always with the id "active".
     */
    private fun session(threadId: String): DocumentSnapshot =
        runBlocking { threads.document(threadId).collection("call_sessions").document("active").get().await() }

    private fun ice(threadId: String): List<DocumentSnapshot> = runBlocking {
        threads.document(threadId).collection("call_sessions").document("active").collection("ice_candidates").get().await().documents
    }

    /** The overlay's WebView, in the overlay's dialog window. */
    private fun webView(): WebView {
        // Depth-first search from the latest dialog's decor view; it returns the first WebView
        // found. The !! fails the test if there is none.
        fun find(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) }
        }
        return find(ShadowDialog.getLatestDialog().window!!.decorView)!!
    }

    /**
     * The interface is looked up under the name the page script uses.
     */
    private fun bridge() = shadowOf(webView()).getJavascriptInterface("DalvelioCallBridge") as SupportCallBridge

    /**
     * Gives "" before any script has run, so exact comparisons keep failing until the expected
     * script arrives.
     */
    private fun lastScript() = shadowOf(webView()).lastEvaluatedJavascript.orEmpty()

    /** A customer's audio call from the chat: the notice, then the (granted) microphone. */
    private fun placeAudioCall(): FirebaseUser {
        val user = guest()
        show()
        // The label includes a leading space and must be matched exactly.
        rule.onNodeWithText(" Audio").performClick()
        rule.onNodeWithText("📞 Voice Call — Quality Notice").assertExists()
        rule.onNodeWithText("Agree & Call").performClick()
        // The call is placed only after the quality notice is accepted. The test then waits for
        // the ringing status text.
        waitFor("جاري الرنين")
        return user
    }

    @Test
    fun audioCallFromTheChatRingsWithTheCallerAndModeAndSignalsThroughTheBridge() {
        val user = placeAudioCall()
        val ringing = session(user.uid)
        // The ringing session records the mode and the caller's uid, name and role.
        assertEquals(listOf("ringing", "audio", user.uid, "Salem", "customer"),
            listOf("status", "mode", "callerUid", "callerName", "callerRole").map { ringing.getString(it) })
        val page = shadowOf(webView()).lastLoadDataWithBaseURL.data
        // The caller's page gets the thread uid as its channel and an empty initial offer, since
        // it makes the offer itself.
        assertTrue(page.contains("const CHANNEL = \"${user.uid}\";") && page.contains("const INITIAL_OFFER = \"\";"))
        bridge().onLocalOffer("v=0 offer")
        until { session(user.uid).getString("offerSdp") == "v=0 offer" }
        runBlocking { DalvelioSupportCallRepository.updateAnswerSdp(user.uid, "v=0\nanswer").getOrThrow() }
        // The newline in the stored answer reaches the page escaped as \n inside a JSON string
        // literal.
        until { lastScript() == "window.dalvelioOnRemoteAnswer && window.dalvelioOnRemoteAnswer(\"v=0\\nanswer\");" }
        bridge().onCallState("connected", "webrtc")
        waitFor("متصل الآن")
        // This side hangs up: the session ends for the other side and the overlay closes.
        rule.onNodeWithContentDescription("إنهاء المكالمة").performClick()
        waitGone("مكالمة صوت")
        assertEquals("ended", session(user.uid).getString("status"))
    }

    @Test
    fun engineerAnswersTheIncomingCallSignalsItsAnswerAndIceAndTheRemoteHangUpClosesTheOverlay() {
        val customer = google("customer@example.com")
        runBlocking {
            DalvelioLiveSupportRepository.sendMessage(customer, customer.uid, "Help", customerName = "Salem").getOrThrow()
            DalvelioSupportCallRepository.startCallSession(customer.uid, customer, "Salem", "customer", "video").getOrThrow()
            // The customer's video session and offer exist before the engineer signs in, so the
            // engineer sees an incoming call.
            DalvelioSupportCallRepository.updateOfferSdp(customer.uid, "v=0 offer").getOrThrow()
        }
        DalvelioAuthHelper.updateCachedStaffEmails(setOf("eng@example.com"))
        val engineer = google("eng@example.com")
        show()
        waitFor("Salem")
        rule.onNodeWithText("👤 Salem").performClick()
        val ringtones = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { _, player -> ringtones += player }
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
        waitFor("📹 Incoming Video Call")
        until { ringtones.singleOrNull()?.state == ShadowMediaPlayer.State.STARTED }
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), ringtones.single().sourceUri)
        rule.onNodeWithText("Answer").performClick()
        rule.onNodeWithText("Agree & Join").performClick()
        waitFor("مكالمة فيديو")
        rule.onNodeWithText("📹 Incoming Video Call").assertDoesNotExist()
        // Answering removes the banner and releases the ringtone player, so its shadow ends in
        // END.
        assertEquals(ShadowMediaPlayer.State.END, ringtones.single().state)
        // The answering page is built with the stored offer as its initial offer.
        assertTrue(shadowOf(webView()).lastLoadDataWithBaseURL.data.contains("const INITIAL_OFFER = \"v=0 offer\";"))
        bridge().onLocalAnswer("v=0 answer")
        bridge().onLocalIce("candidate:1 udp", "0", 0)
        // Sending the answer moves the session to active, and the local candidate is stored under
        // the engineer's uid.
        until { session(customer.uid).getString("status") == "active" && ice(customer.uid).isNotEmpty() }
        assertEquals("v=0 answer", session(customer.uid).getString("answerSdp"))
        assertEquals(engineer.uid, ice(customer.uid).single().getString("senderUid"))
        // The customer's page sends a candidate; it reaches this page as an object.
        runBlocking { DalvelioSupportCallRepository.addIceCandidate(customer.uid, customer.uid, "candidate:2 udp", "0", 0).getOrThrow() }
        until {
            // A remote candidate reaches the page as an object with candidate, sdpMid and
            // sdpMLineIndex.
            lastScript() == "window.dalvelioOnRemoteIce && window.dalvelioOnRemoteIce({\"candidate\":\"candidate:2 udp\",\"sdpMid\":\"0\",\"sdpMLineIndex\":0});"
        }
        // Ending the session from the other side closes this overlay.
        runBlocking { DalvelioSupportCallRepository.endCallSession(customer.uid).getOrThrow() }
        waitGone("مكالمة فيديو")
    }

    @Test
    fun declineEndsTheRingingCall() {
        val engineer = google("eng@example.com")
        // The engineer's user object is kept after signing out and becomes the caller of a session
        // in the guest's thread.
        FirebaseAuth.getInstance().signOut()
        val customer = guest()
        runBlocking { DalvelioSupportCallRepository.startCallSession(customer.uid, engineer, "Engineer", "engineer", "audio").getOrThrow() }
        show()
        waitFor("📞 Incoming Voice Call")
        rule.onNodeWithText("Decline").performClick()
        // Declining removes the banner and marks the session ended.
        waitGone("Incoming Voice Call")
        assertEquals("ended", session(customer.uid).getString("status"))
    }

    @Test
    fun recordingFromTheBridgeIsStoredForTheAdminList() {
        val user = placeAudioCall()
        // The recording is handed over as base64 with a length of 12 seconds and its MIME type.
        bridge().onRecordingReady("UklGRg==", 12, "audio/webm")
        var recordings = emptyList<SupportCallRecording>()
        // Polls the admin list until the upload arrives. The recording takes the thread, name,
        // role and mode from the call placed above.
        until { recordings = runBlocking { DalvelioSupportCallRepository.fetchCallRecordingsForAdmin() }; recordings.isNotEmpty() }
        val recording = recordings.single()
        assertEquals(listOf(user.uid, "Salem", "customer", "audio", "webrtc", "UklGRg==", "audio/webm"),
            with(recording) { listOf(threadId, customerName, recordedByRole, mode, engine, audioBase64, audioMime) })
        assertEquals(12, recording.durationSec)
    }
}
