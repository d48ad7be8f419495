/*
 * Drives DalvelioLiveVoiceOverlay and its view model against the live endpoint of LocalServices,
 * which records every sent frame in liveFrames. setUp starts the server, initializes Firebase if
 * needed, and replaces the microphone with a source that returns silence paced at 100 ms per read.
 * open() grants or withholds RECORD_AUDIO, builds the view model and sets the content. startLive()
 * presses Start and waits for Active, and type() submits a text prompt through the IME action.
 * waitFor idles the main looper between polls while the session works on its own threads, and
 * assertions read vm.uiState and the recorded frames.
 */
package com.dalvelio.calrolin.ai

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import app.util.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syromex.calrolin.ui.theme.AppLanguage
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.util.ReflectionHelpers
import stubs.server.LocalServices
import theme.Brand

@RunWith(RobolectricTestRunner::class)
class DalvelioLiveVoiceOverlayTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private val app: Application get() = rule.activity.application
    /**
     * Assigned in open(); the tests read its uiState and ignoreIncomingAudioChunks directly.
     */
    private lateinit var vm: DalvelioLiveVoiceViewModel
    /**
     * Set by the overlay's onDismiss; ending a session must leave it false.
     */
    private var dismissed = false

    @Before fun setUp() {
        LocalServices.start()
        LocalServices.reset()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApiKey("firebase-project-key").setApplicationId("1:1:android:1").setProjectId("calrolin").build())
        }
        // The microphone hands over 100 ms of silence every 100 ms, as a real one paces its reads.
        val silence = object : ShadowAudioRecord.AudioRecordSource {
            // Leaves the buffer untouched and reports it fully read after 100 ms, matching the
            // pace of a real microphone.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) =
                sizeInBytes.also { Thread.sleep(100) }
        }
        ShadowAudioRecord.setSourceProvider { silence }
    }

    @After fun tearDown() = LocalServices.stop()

    /** The overlay as the assistant screen shows it, in English, with the mic allowed or not. */
    private fun open(micAllowed: Boolean = true) {
        if (micAllowed) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The default factory keeps the Application of the first test that made one.
        vm = ViewModelProvider(rule.activity, ViewModelProvider.AndroidViewModelFactory(app))[DalvelioLiveVoiceViewModel::class.java]
        rule.setContent {
            AppTheme(false, Brand.DALVELIO_UNITED, AppLanguage.EN) { DalvelioLiveVoiceOverlay(vm, onDismiss = { dismissed = true }) }
        }
    }

    /** Waits for the session's threads, running the main looper meanwhile. */
    private fun waitFor(condition: () -> Boolean) {
        // Allows 15 s; on timeout the message gives the current UI state and every frame sent.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "state ${vm.uiState.value}, frames ${LocalServices.liveFrames}" }
            // Runs work posted to the main looper, where the view model's state updates and the
            // UI's reactions arrive.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        rule.waitForIdle()
    }

    private fun startLive() {
        rule.onNodeWithText("Start").performClick()
        // Active is the state the view model reaches once the session is up.
        waitFor { vm.uiState.value.state == DalvelioLiveState.Active }
    }

    private fun type(prompt: String) {
        rule.onNodeWithTag("dalvelio_live_voice_prompt").performTextInput(prompt)
        // The IME action submits the typed prompt to the session.
        rule.onNodeWithTag("dalvelio_live_voice_prompt").performImeAction()
    }

    private fun answerMicRequest(granted: Boolean) {
        // Hands the last permission request's result to the activity directly, as granted or
        // denied.
        val request = shadowOf(rule.activity).lastRequestedPermission
        rule.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED),
        )
        // As the framework's dispatch of the answer does, so that the activity may ask again.
        ReflectionHelpers.setField(rule.activity, "mHasCurrentPermissionsRequest", false)
    }

    @Test
    fun pickAVoiceStartRunsTheTimerAndEndStopsWhileADeniedMicShowsTheBannerAndRetryAsksAgain() {
        open(micAllowed = false)
        // Picks the voice before starting; the setup frame later carries CHARON as its voiceName.
        rule.onNodeWithText("Calm (CHARON)").performClick()
        rule.onNodeWithText("Start").performClick()
        // Kept so the test can prove that Retry makes a new permission request rather than reusing
        // this one.
        val firstRequest = shadowOf(rule.activity).lastRequestedPermission
        answerMicRequest(granted = false)
        rule.onNodeWithText("Microphone permission is needed for live voice.").assertExists()

        rule.onNodeWithText("Retry").performClick()
        assertNotSame(firstRequest, shadowOf(rule.activity).lastRequestedPermission)
        answerMicRequest(granted = true)
        waitFor { vm.uiState.value.state == DalvelioLiveState.Active }
        // The main looper's clock moves only when idled, so idleFor(2 s) moves the label from
        // 00:00 to 00:02.
        rule.onNodeWithText("Live 00:00").assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        rule.onNodeWithText("Live 00:02").assertExists()
        val setup = LocalServices.liveFrames.first { it.has("setup") }.getJSONObject("setup")
        assertEquals("CHARON", setup.getJSONObject("generationConfig").getJSONObject("speechConfig").getJSONObject("voiceConfig").getJSONObject("prebuiltVoiceConfig").getString("voiceName"))

        // End returns to Idle with Start shown again, and does not dismiss the overlay.
        rule.onNodeWithText("End").performClick()
        waitFor { vm.uiState.value.state == DalvelioLiveState.Idle }
        rule.onNodeWithText("Start").assertExists()
        assertFalse(dismissed)
    }

    @Test
    fun aTypedPromptGoesOutOnTheSessionAndTheReplyTurnIsPlayed() {
        open()
        startLive()
        // The server's greeting is chunk 1, and the reply to the typed prompt is chunk 2.
        waitFor { vm.uiState.value.audioChunksReceived == 1 } // the greeting
        // Mutes before typing so the test can check that typing leaves the microphone muted.
        rule.onNodeWithText("Mute").performClick()
        type("Which pump lifts 100 L/min from 60 m?")
        waitFor { vm.uiState.value.audioChunksReceived == 2 }
        assertTrue(LocalServices.liveFrames.any { it.optJSONObject("realtimeInput")?.optString("text") == "Which pump lifts 100 L/min from 60 m?" })
        rule.onNodeWithText("Interrupt & Speak Now").assertExists()
        // Typing interrupts the model but leaves the microphone muted.
        rule.onNodeWithText("Unmute").assertExists()
    }

    @Test
    fun toolCallsFromTheModelRunTheEngineAndTheToolResponsesCarryItsData() {
        // Installs the test keystore so that saving the personal key succeeds before the session
        // opens.
        TestAndroidKeyStore.install()
        assertTrue(DalvelioUserApiKeyStore.saveUserApiKey(app, "personal-gemini-key-0123456789"))
        open()
        startLive()
        // Each line names a tool and its JSON arguments; the wait below expects one toolResponse
        // frame for each of the four.
        type("""simulate_pump_from_database {"depth_meters": 60, "flow_value": 100, "pressure_bar": 1}""")
        type("""search_bedford_and_motors_catalog {"power_kw": 3}""")
        type("""calculate_night_pumping_and_hybrid {"power_kw": 10, "night_hours": 4}""")
        type("get_app_catalog_summary")
        waitFor { LocalServices.liveFrames.count { it.has("toolResponse") } == 4 }
        // Maps each response's function name to its result object.
        val results = LocalServices.liveFrames.filter { it.has("toolResponse") }.associate {
            val response = it.getJSONObject("toolResponse").getJSONArray("functionResponses").getJSONObject(0)
            response.getString("name") to response.getJSONObject("response").getJSONObject("result")
        }
        val simulation = results.getValue("simulate_pump_from_database")
        // A flow of 100 with no unit is reported as 100.0 L/min, and the candidates are ranked
        // from 1.
        assertEquals("100.0", simulation.getString("requested_flow_lpm"))
        assertTrue(simulation.getJSONArray("top_candidates").length() in 1..3)
        assertEquals(1, simulation.getJSONArray("top_candidates").getJSONObject(0).getInt("rank"))
        assertTrue(results.getValue("search_bedford_and_motors_catalog").getJSONArray("matching_motors").length() > 0)
        assertEquals("41.8", results.getValue("calculate_night_pumping_and_hybrid").getString("night_energy_kwh"))
        // The asset catalog holds 16 submersible motors, and the setup frame declares the tools
        // the model may call.
        assertEquals(16, results.getValue("get_app_catalog_summary").getInt("total_submersible_motors"))
        assertTrue(LocalServices.liveFrames.first().getJSONObject("setup").getJSONArray("tools").toString().contains("get_app_catalog_summary"))
    }

    @Test
    fun interruptStopsTheModelsAudio() {
        open()
        startLive()
        // Waits for the greeting to start playing, then gives its turn time to finish before
        // interrupting.
        waitFor { vm.uiState.value.isModelSpeaking }
        Thread.sleep(300) // the greeting's turn completes
        rule.onNodeWithText("Interrupt & Speak Now").performClick()
        // Interrupt clears isModelSpeaking immediately and hides its own button.
        assertFalse(vm.uiState.value.isModelSpeaking)
        rule.onNodeWithText("Interrupt & Speak Now").assertDoesNotExist()
        // The mic reaches the model again; the turn answering its first second is dropped, the next one plays.
        val interruptedAt = System.currentTimeMillis()
        // After the ignore flag clears and 1.5 s has passed, the count is still 1: the turn that
        // answered the microphone's first second was dropped. The next turn is played and brings
        // the count to 2.
        waitFor { !vm.ignoreIncomingAudioChunks && System.currentTimeMillis() - interruptedAt > 1500 }
        assertEquals(1, vm.uiState.value.audioChunksReceived)
        waitFor { vm.uiState.value.audioChunksReceived == 2 }
    }

    @Test
    fun aDroppedConnectionShowsTheErrorBannerAndRetryWithoutTheServerFailsAgain() {
        open()
        startLive()
        // Keeps the server's address, stops the server and points the gemini host at that closed
        // address, so the live connection drops and every reconnect fails.
        val closedServer = LocalServices.baseUrl
        LocalServices.stop()
        System.setProperty("calrolin.host.gemini", closedServer)
        waitFor { vm.uiState.value.state is DalvelioLiveState.Error }
        val dropped = vm.uiState.value.state
        rule.onNodeWithText("Retry").performClick()
        // Retry leads to a new Error instance, not the one from the drop, which shows a fresh
        // attempt was made; Retry and Start both remain on screen.
        waitFor { vm.uiState.value.state.let { it is DalvelioLiveState.Error && it !== dropped } }
        rule.onNodeWithText("Retry").assertExists()
        rule.onNodeWithText("Start").assertExists()
    }
}
