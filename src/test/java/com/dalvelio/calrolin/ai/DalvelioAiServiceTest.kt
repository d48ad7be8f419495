/*
 * Calls DalvelioAiService and its helpers directly, with no UI. send() wraps sendMessageStreaming
 * in runBlocking with no history, low thinking, automatic language and a no-op chunk callback, so
 * only the prompt, provider mode and attachments vary. The first two tests steer the transport
 * through LocalServices state, the gemini host system property and the remote key and prompt
 * fields. The rest check the prompt builders, BedfordKnowledgeBase and DalvelioUserStyleMemory
 * against the asset repository and assert on the Arabic markers they emit.
 */
package com.dalvelio.calrolin.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpUiState
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalServices

@RunWith(RobolectricTestRunner::class)
class DalvelioAiServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the assets are read only once a test first needs the repository.
     */
    private val repository by lazy { PumpDatabaseRepository.fromAndroidAssets(app) }

    /**
     * Starts and clears the server, then writes both remote fields, because they are static and
     * keep their values between tests.
     */
    @Before fun setUp() {
        LocalServices.start()
        LocalServices.reset()
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = "shared-public-gemini-key-0123"
        DalvelioDynamicCatalogSync.latestRemoteAiPrompt = ""
    }

    @After fun tearDown() = LocalServices.stop()

    private fun send(prompt: String, mode: DalvelioAiProviderMode = DalvelioAiProviderMode.AUTO, attachments: List<DalvelioMediaAttachment> = emptyList()) =
        runBlocking {
            DalvelioAiService.sendMessageStreaming(
                app, prompt, attachments, emptyList(), PumpUiState(), repository, mode, false,
                DalvelioThinkingLevel.LOW, DalvelioAssistantLanguage.AUTO,
            ) {}
        }

    @Test
    fun autoTurnsToTheBackupWhenGeminiFailsOrItsQuotaIsSpentWhileGeminiOnlyReportsBoth() {
        // Marks the key in use as spent. GEMINI_ONLY reports the spent quota with empty text, and
        // no model request is recorded. AUTO still reports it, but answers through the backup.
        LocalServices.exhaustedKey = DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey
        val spent = send("quota?", DalvelioAiProviderMode.GEMINI_ONLY)
        assertTrue(spent.quotaExhausted)
        assertEquals("", spent.text)
        assertTrue(LocalServices.modelRequests.isEmpty())
        val backedUp = send("quota?")
        assertTrue(backedUp.quotaExhausted)
        assertEquals("Echo: quota?", backedUp.text)

        LocalServices.exhaustedKey = null
        // Points the gemini host at port 9 on loopback, where the request fails. AUTO then answers
        // with the Groq model, while GEMINI_ONLY lets the IOException reach the caller.
        System.setProperty("calrolin.host.gemini", "http://127.0.0.1:9")
        assertEquals("Echo: down?", send("down?").text)
        assertEquals(DalvelioAiService.GROQ_MODEL, LocalServices.modelRequests.last().getString("model"))
        assertTrue(runCatching { send("down?", DalvelioAiProviderMode.GEMINI_ONLY) }.exceptionOrNull() is IOException)
    }

    @Test
    fun withNoKeyFirebaseAiLogicAnswersUnderTheAdminsRemotePrompt() {
        // Initializes Firebase only if no app exists yet, because FirebaseApp keeps its apps for
        // the whole process.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApiKey("firebase-project-key").setApplicationId("1:1:android:1").setProjectId("calrolin").build())
        }
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = ""
        DalvelioDynamicCatalogSync.latestRemoteAiPrompt = "Remote policy from the admin."
        assertEquals("Echo: which pump?", send("which pump?").text)
        val request = LocalServices.modelRequests.single()
        // This path sends no generationConfig. Its instruction starts with the admin's remote
        // prompt and lacks the [OPEN_SUPPORT] marker that the screen test finds when a key is set.
        assertFalse(request.has("generationConfig"))
        val instruction = request.getJSONObject("systemInstruction").getJSONArray("parts").getJSONObject(0).getString("text")
        assertTrue(instruction.startsWith("Remote policy from the admin."))
        assertFalse(instruction.contains("[OPEN_SUPPORT]"))
    }

    @Test
    fun promptContextTakesTheKnowledgeBaseForBedfordQuestionsAndTheHybridDigestForNightPumping() {
        val state = PumpUiState()
        // Marker of the notice that asks for the firmware version. It appears for a fault question
        // that has no version or photo.
        val notice = "[تنبيه إلزامي للمساعد"
        val plain = DalvelioAiService.buildPromptContext("P.OFF on my inverter", emptyList(), emptyList(), state, repository)
        assertTrue(plain.contains("حل خطأ P.OFF") && plain.contains(notice))
        // A photo of the sticker stands for the firmware version.
        val photo = DalvelioMediaAttachment(displayName = "sticker.jpg", mimeType = "image/jpeg")
        assertFalse(DalvelioAiService.buildPromptContext("P.OFF on my inverter", listOf(photo), emptyList(), state, repository).contains(notice))
        // A night-pumping question gets the hybrid digest and no Bedford reference.
        val night = DalvelioAiService.buildPromptContext("hybrid batteries for night pumping", emptyList(), emptyList(), state, repository)
        assertTrue(night.contains("Solis & Deye HV 3-Phase"))
        assertFalse(night.contains("[مرجع بيدفورد"))
        // Fault codes such as "ite", "spe" and "eep" inside ordinary words are not inverter questions.
        assertFalse(DalvelioAiService.buildPromptContext("Which website lists pump speed and sleep mode?", emptyList(), emptyList(), state, repository).contains("[مرجع بيدفورد"))
    }

    @Test
    fun catalogRatingsNeedAUnitAndHorsepowerIsTurnedIntoKilowatts() {
        // 10 hp is about 7.46 kW, which selects the 4T7R5 model and not the 4T15. "15 m" is a
        // depth, so it is not read as a 15 kW rating; "15 kW" on its own does select 4T15.
        val matches = BedfordKnowledgeBase.retrieveCatalogMatches("Bedford for a 10 hp pump in a 15 m well", repository.bedfordInverters, emptyList())
        assertTrue(matches.contains("الموديل: B503DSL-4T7R5 "))
        assertFalse(matches.contains("الموديل: B503DSL-4T15 "))
        assertTrue(BedfordKnowledgeBase.retrieveCatalogMatches("Bedford 15 kW", repository.bedfordInverters, emptyList()).contains("الموديل: B503DSL-4T15 "))
    }

    @Test
    fun theBriefStyleFollowsTheUsersLatestMessage() {
        // Style memory lives in the app context. A short message turns the brief-reply hint on,
        // and a later long message turns it off.
        val brief = "يميل للردود المختصرة"
        DalvelioUserStyleMemory.observeUserMessage(app, "short question")
        assertTrue(DalvelioUserStyleMemory.buildPromptStyleHint(app).contains(brief))
        DalvelioUserStyleMemory.observeUserMessage(app, "a much longer question about pumping water from a deep well with solar panels all day")
        assertFalse(DalvelioUserStyleMemory.buildPromptStyleHint(app).contains(brief))
    }
}
