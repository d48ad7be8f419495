/*
 * Runs the admin dashboard composable under Robolectric on a 411×891 dp screen. It drives the
 * screen by its visible labels and checks what the screen writes to Firestore and posts to the
 * local test services. Before each test the Firestore cache is cleared, the local services are
 * started and reset, the cached staff list is emptied and the admin signs in through Google; after
 * each test the user signs out. Several tests then switch to another user, anonymous or Google,
 * and call the startup readers to show that what the admin saved reaches others. The last tests
 * call the sync object and the top-level save functions directly, without composing the screen.
 */
package com.dalvelio.calrolin.admin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.util.AppTheme
import com.dalvelio.calrolin.ai.DalvelioMediaAttachment
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.dalvelio.calrolin.support.DalvelioLiveSupportRepository
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.theme.AppLanguage
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.server.LocalServices
import theme.Brand

/** The admin dashboard as the root shows it to the signed-in admin, in English; task results are the tasks' own Arabic lines. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AdminDashboardTest {
    /**
     * An activity rule is used because file picks start activities for result, and the test
     * answers them through shadowOf(rule.activity).
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = FirebaseFirestore.getInstance()
    /**
     * app_config holds the documents that the assertions read back, such as support_staff,
     * dynamic_catalog and app_lock.
     */
    private val config = db.collection("app_config")

    @Before fun adminSignedIn() {
        // Clearing persistence and resetting the local services stops documents and recorded posts
        // from an earlier test from leaking into the next one.
        db.clearPersistence()
        LocalServices.start()
        LocalServices.reset()
        // With no cached staff emails, a staff member becomes an engineer only through the refresh
        // a test performs.
        DalvelioAuthHelper.updateCachedStaffEmails(emptySet())
        signInGoogle(DalvelioAuthHelper.ENGINEER_EMAIL)
    }

    @After fun signOut() {
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("calrolin.google.email")
    }

    private fun signInGoogle(email: String): FirebaseUser {
        // The Google sign-in takes its account address from this property, so the property is set
        // before the credential call; `.result` is read without awaiting, so the task must already
        // be complete on return.
        System.setProperty("calrolin.google.email", email)
        return FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null)).result.user!!
    }

    private fun show(tab: String? = null) {
        val repository = PumpDatabaseRepository.fromAndroidAssets(context)
        // Each call builds a new repository from the assets; the English language is what makes
        // the English labels below match.
        rule.setContent { AppTheme(false, Brand.DALVELIO_UNITED, AppLanguage.EN) { DalvelioAdminDashboardScreen(repository) {} } }
        // Given a tab label, the tab is clicked after composition; without one the default tab
        // stays.
        tab?.let { rule.onNodeWithText(it).performClick() }
    }

    private fun type(label: String, text: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Results appear after asynchronous work, so this polls for up to 10 seconds until any node
     * contains the text as a substring.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun pick(button: String, file: File) {
        click(button)
        // Clicking the picker starts an activity for result; the test takes its intent from the
        // shadow and answers with RESULT_OK and a file Uri.
        val request = shadowOf(rule.activity).nextStartedActivityForResult.intent
        shadowOf(rule.activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Blocks until the Firestore get completes, so the test can assert on the stored document.
     */
    private fun doc(name: String) = runBlocking { config.document(name).get().await() }

    private fun lock() = runBlocking { DalvelioDynamicCatalogSync.fetchAppLockStatus(context) }

    @Test
    fun catalogExtractedFromAFileWithTheAdminKeyIsPublishedAndAnotherUsersStartupAppliesIt() {
        // The extraction uses this admin key field, so it is set before the pick; the MIME mapping
        // lets the picked .json file resolve to application/json.
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = "AIzaAdminKeyForTheCatalog000"
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("json", "application/json")
        // One pump with three flow and head points and a single note; the assertions follow this
        // model from extraction to another user's repository.
        val file = File(context.cacheDir, "new_pumps.json")
            .apply { writeText("""{"pumps":[{"model":"ADM-7","series":"ADM","kw":7.5,"q":[0,5,10],"h":[120,100,70]}],"motors":[],"inverters":[],"notes":["عرض"]}""") }
        show("Catalog")
        type("Note for the AI", "pumps only")
        pick("📄 Pick a file (PDF / image / JSON)", file)
        waitFor("تم استخراج المنتجات")
        rule.onNodeWithText("new_pumps.json").assertExists()
        click("Save & sync to all users")
        // The publish result line counts 1 pump, 0 motors and 0 inverters, and the single catalog
        // post must carry the same model.
        waitFor("1 مضخة · 0 محرك · 0 إنفرتر")
        assertEquals("ADM-7", JSONObject(LocalServices.catalogPosts.single()).getJSONArray("pumps").getJSONObject(0).getString("model"))

        // Another user: no cache, a fresh catalog, StartupCheckTask's catalog step.
        FirebaseAuth.getInstance().signInAnonymously()
        // Clearing this cache makes the second user's repository start without the published
        // catalog, so only the fetch below can add it.
        context.getSharedPreferences("dalvelio_dynamic_catalog_cache", Context.MODE_PRIVATE).edit().clear().commit()
        val theirs = PumpDatabaseRepository.fromAndroidAssets(context)
        assertFalse(theirs.getActiveCatalogPoints(ManufacturerFilter.ALL).any { it.model == "ADM-7" })
        // The model is absent before fetchAndApplyDynamicCatalog and present after it, and the
        // file's notes become latestDynamicNotes.
        runBlocking { DalvelioDynamicCatalogSync.fetchAndApplyDynamicCatalog(context, theirs) }
        assertTrue(theirs.getActiveCatalogPoints(ManufacturerFilter.ALL).any { it.model == "ADM-7" })
        assertEquals(listOf("عرض"), DalvelioDynamicCatalogSync.latestDynamicNotes)
    }

    @Test
    fun offerWithTitleBodyAndImageReachesUsersAndStopWithdrawsIt() {
        // A 40×20 PNG written to the cache directory serves as the picked image.
        val image = File(context.cacheDir, "offer.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        show("Users & Lock")
        // The type chips are clicked in turn; the last one clicked, Offer, is the type the user
        // must receive.
        click("Greeting")
        click("Offer")
        type("Title", "Ramadan offer")
        type("Message", "10% off all pumps")
        pick("🖼 Attach Image", image)
        waitFor("✓ offer.png")
        click("Publish")
        waitFor("تم نشر الإشعار")
        // After publishing, the attach button is expected to show its plain label again instead of
        // the file name.
        rule.onNodeWithText("🖼 Attach Image").assertExists()

        FirebaseAuth.getInstance().signInAnonymously()
        // Read as an anonymous user; the image arrives as Base64 and must decode to a bitmap.
        val seen = runBlocking { DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(context) }!!
        assertEquals(listOf("offer", "Ramadan offer", "10% off all pumps"), listOf(seen.type, seen.title, seen.body))
        assertNotNull(DalvelioDynamicCatalogSync.decodeBase64Bitmap(seen.imageBase64))

        // After the stop, the same user's fetch returns null.
        click("Stop broadcast")
        waitFor("تم إيقاف الإشعار المنشور")
        assertNull(runBlocking { DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(context) })
    }

    @Test
    fun lockAllAndLockOneDeviceWithAMessageThenUnlock() {
        // The id is upper-cased, and the row and the result lines below use that form.
        val device = DalvelioAuthHelper.getOrCreateDeviceId(context).uppercase()
        // A users row for this device gives the per-device Lock button a target.
        db.collection("app_users").document(device).set(mapOf("deviceId" to device, "name" to "Salem", "lastSeenMs" to 5L))
        show("Users & Lock")
        type("Lock message", "Maintenance until 6 pm")
        click("🔒 Lock App for Everyone")
        waitFor("تم قفل التطبيق على جميع المستخدمين")
        // Lock-all gives locked true, lockAll true, no device ids and the typed message.
        assertEquals(DalvelioAppLockStatus(true, true, emptySet(), "Maintenance until 6 pm"), lock())
        click("🔓 Unlock App for Everyone")
        waitFor("تم فتح التطبيق لجميع المستخدمين")
        assertFalse(lock().locked)

        click("🔒 Lock")
        waitFor("تم قفل الجهاز $device")
        // The per-device lock leaves lockAll off, still marks this device locked, and keeps the
        // earlier message.
        assertEquals(DalvelioAppLockStatus(true, false, setOf(device), "Maintenance until 6 pm"), lock())
        click("🔓 Unlock")
        waitFor("تم فتح الجهاز $device")
        assertFalse(lock().locked)
        // After the unlock, the row's button reads Lock again.
        rule.onNodeWithText("🔒 Lock").assertExists()
    }

    @Test
    fun addedStaffMemberBecomesAnEngineerAfterARefreshUntilRemoved() {
        show()
        type("Staff name", "Huda")
        // The address is typed in mixed case; the saved list and the staff post both expect it
        // lower-cased.
        type("E-mail (Google)", "Huda@Example.com")
        type("Telegram chat ID", "5501")
        click("Add staff member")
        waitFor("تم إضافة الموظف")
        assertEquals(listOf("huda@example.com"), doc("support_staff").get("emails"))
        assertEquals("huda@example.com", LocalServices.staffPosts.single().getJSONArray("staff").getJSONObject(0).getString("email"))

        // Her own device: nothing cached until the startup refresh.
        DalvelioAuthHelper.updateCachedStaffEmails(emptySet())
        val huda = signInGoogle("huda@example.com")
        // Only after refreshSupportStaffEmails does the signed-in staff account count as a support
        // engineer.
        runBlocking { DalvelioAuthHelper.refreshSupportStaffEmails() }
        assertTrue(DalvelioAuthHelper.isSupportEngineer(huda))

        // The admin signs back in before the removal; the refresh after it takes the engineer role
        // away.
        signInGoogle(DalvelioAuthHelper.ENGINEER_EMAIL)
        click("Remove")
        waitFor("تم إزالة الموظف")
        // The removed member's row disappears from the list.
        rule.onNodeWithText("Huda").assertDoesNotExist()
        runBlocking { DalvelioAuthHelper.refreshSupportStaffEmails() }
        assertFalse(DalvelioAuthHelper.isSupportEngineer(huda))
    }

    @Test
    fun salesPhoneAgoraIdPromptAndPublicKeyAreSavedForEveryone() {
        show()
        // A five-digit number is refused with an error line; the formatted number below is saved
        // and shown as digits after a plus.
        type("Sales number with country code", "12345")
        click("Save number")
        waitFor("تعذّر التحديث: يرجى إدخال رقم هاتف مبيعات صحيح")
        type("Sales number with country code", "+967 700-111-333")
        click("Save number")
        waitFor("(+967700111333)")
        // The field itself is rewritten in the normalized form, without spaces or dashes.
        rule.onNode(hasSetTextAction() and hasText("+967700111333")).assertExists()
        type("Prompt", "Answer in short sentences.")
        click("Save prompt")
        waitFor("تم حفظ توجيهات المساعد")
        // The key starts with AIza, which activation requires.
        type("API key", "AIzaPublicKeyFromTheAdmin0001")
        click("Activate key")
        waitFor("تم تفعيل المفتاح العام")
        type("Agora App ID", "0123456789abcdef0123456789abcdef")
        click("Save App ID")
        waitFor("تم حفظ إعداد محرك المكالمات")

        // Another user's startup reads them back.
        DalvelioDynamicCatalogSync.latestAgoraAppId = ""
        DalvelioDynamicCatalogSync.latestRemoteAiPrompt = ""
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = ""
        assertEquals("967700111333", runBlocking { DalvelioDynamicCatalogSync.loadSalesPhoneFromFirestore() })
        assertEquals(
            listOf("0123456789abcdef0123456789abcdef", "Answer in short sentences.", "AIzaPublicKeyFromTheAdmin0001"),
            with(DalvelioDynamicCatalogSync) { listOf(latestAgoraAppId, latestRemoteAiPrompt, latestRemotePublicGeminiKey) }
        )
        // The live support repository holds the same digits after the load.
        assertEquals("967700111333", DalvelioLiveSupportRepository.activeSalesPhoneDigits())

        // The clear and the removal store empty strings rather than dropping the fields, and the
        // clear also empties the cached App ID.
        click("Clear, use WebRTC")
        waitFor("والعمل بمحرك WebRTC")
        click("Remove key")
        waitFor("تم إزالة المفتاح العام")
        assertEquals(listOf("", ""), listOf("agoraAppId", "remotePublicGeminiKey").map { doc("support_staff").getString(it) })
        assertEquals("", DalvelioDynamicCatalogSync.latestAgoraAppId)
    }

    @Test
    fun usersListShowsHeartbeatsNewestFirstAndRefreshReloadsIt() {
        val users = db.collection("app_users")
        users.document("DEV-0000-0001").set(mapOf("deviceId" to "DEV-0000-0001", "name" to "Older", "phone" to "777000111", "lastSeenMs" to 1_000L))
        users.document("DEV-0000-0002").set(mapOf("deviceId" to "DEV-0000-0002", "name" to "Newer", "lastSeenMs" to 2_000L))
        show("Users & Lock")
        // The header counts two rows; the newer lastSeenMs must sit higher on screen.
        waitFor("Registered users (2)")
        val top = { name: String -> rule.onNodeWithText(name).fetchSemanticsNode().positionInRoot.y }
        assertTrue(top("Newer") < top("Older"))
        // onNodeWithText needs a single match, so only the row with a phone shows this button; the
        // opened link carries the stored digits.
        click("WhatsApp")
        assertEquals("https://wa.me/777000111", shadowOf(rule.activity).nextStartedActivity.dataString)

        users.document("DEV-0000-0003").set(mapOf("deviceId" to "DEV-0000-0003", "name" to "Latest", "lastSeenMs" to 3_000L))
        // Refresh must reload, so the third row, written after composition, appears at the top.
        click("Refresh")
        waitFor("Registered users (3)")
        assertTrue(top("Latest") < top("Newer"))
    }

    @Test
    fun newestFortyCallRecordingsAreListedAndOnePlays() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every media source reports a 3000 ms duration, and each created player is kept so the
        // test can see which source starts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        // createdAt grows with i, one minute apart, so rec41 is the newest and rec1 the oldest of
        // the 41.
        for (i in 1..41) {
            db.collection("call_recordings").document("rec$i").set(mapOf(
                "customerName" to "Caller $i", "mode" to "audio", "engine" to "webrtc", "durationSec" to i,
                "audioBase64" to "UklGRg==", "audioMime" to "audio/webm", "createdAt" to Timestamp(Date(i * 60_000L)),
            ))
        }
        show()
        click("Load recordings")
        // The trailing space keeps "Caller 1" from matching Caller 10 to 19 and "Caller 4" from
        // matching Caller 41.
        waitFor("Caller 41 ")
        rule.onNodeWithText("Caller 2 ", substring = true).assertExists()
        // Only the newest 40 are listed, rec41 down to rec2, in that order from top to bottom.
        rule.onNodeWithText("Caller 1 ", substring = true).assertDoesNotExist()
        assertTrue(rule.onNodeWithText("Caller 41 ", substring = true).fetchSemanticsNode().positionInRoot.y <
            rule.onNodeWithText("Caller 40 ", substring = true).fetchSemanticsNode().positionInRoot.y)

        // The first Play button belongs to rec41; playing writes its audio to a .webm cache file
        // named after the record id, which becomes the only player's data source.
        rule.onAllNodes(hasText("Play"))[0].performScrollTo().performClick()
        rule.waitUntil(5_000) { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        assertEquals(DataSource.toDataSource(File(context.cacheDir, "dalvelio_play_rec41.webm").absolutePath), players.single().dataSource)
        rule.onNodeWithText("Stop").assertExists()
    }

    @Test
    fun onlyTheVerifiedAdminAddressIsAdmin() {
        // The admin from setup passes; another Google address and an anonymous user do not.
        assertTrue(DalvelioAuthHelper.isAdmin(FirebaseAuth.getInstance().currentUser))
        assertFalse(DalvelioAuthHelper.isAdmin(signInGoogle("farmer@example.com")))
        FirebaseAuth.getInstance().signOut()
        assertFalse(DalvelioAuthHelper.isAdmin(FirebaseAuth.getInstance().signInAnonymously().result.user))
    }

    @Test
    fun extractionAsksTheModelWithTheAdminsKeyAndNeedsOne() = runBlocking {
        // A tiny JSON attachment, Base64-encoded without line wrapping.
        val file = DalvelioMediaAttachment(displayName = "c.json", mimeType = "application/json", base64Data = Base64.encodeToString("{}".toByteArray(), Base64.NO_WRAP))
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = ""
        // The first argument is empty in both calls, so the outcome depends only on
        // latestRemotePublicGeminiKey: empty gives the not-configured error.
        assertEquals("مفتاح Gemini غير مهيأ", DalvelioDynamicCatalogSync.extractCatalogJsonFromAttachment("", file).exceptionOrNull()?.message)
        DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = "AIzaSpentAdminKey0000000000"
        // The local services answer this key with HTTP 429, and the failure message carries that
        // status.
        LocalServices.exhaustedKey = "AIzaSpentAdminKey0000000000"
        assertEquals("Gemini HTTP 429", DalvelioDynamicCatalogSync.extractCatalogJsonFromAttachment("", file).exceptionOrNull()?.message)
    }

    @Test
    fun malformedCatalogIsRefusedBeforeAnythingIsWritten() = runBlocking {
        // Truncated JSON: the publish must fail and leave no dynamic_catalog document and no
        // catalog post.
        val result = DalvelioDynamicCatalogSync.publishDynamicCatalog(context, """{"pumps": [""", PumpDatabaseRepository.fromAndroidAssets(context))
        assertTrue(result.isFailure)
        assertFalse(doc("dynamic_catalog").exists())
        assertTrue(LocalServices.catalogPosts.isEmpty())
    }

    @Test
    fun staffListIsCleanedBeforeItIsSaved() = runBlocking {
        // The three entries are one to trim and lower-case, a duplicate of its address in another
        // case, and an invalid address; only the first survives, and its chat id is reduced to the
        // digits 1234.
        DalvelioDynamicCatalogSync.saveSupportStaff(listOf(
            SupportStaffMember(" Ali ", " ALI@Example.com ", "tg: 12-34"),
            SupportStaffMember("Copy", "ali@example.com"),
            SupportStaffMember("No mail", "not-an-address"),
        )).getOrThrow()
        assertEquals(listOf("ali@example.com"), doc("support_staff").get("emails"))
        assertEquals(listOf(SupportStaffMember("Ali", "ali@example.com", "1234")), DalvelioDynamicCatalogSync.loadSupportStaffFromFirestore())
    }

    @Test
    fun lockAllKeepsTheDeviceLocks() = runBlocking {
        // The state starts with one locked device and no lock-all.
        val lockStatus = mutableStateOf(DalvelioAppLockStatus(lockedDevices = setOf("DEV-AAAA-0001")))
        // Locking all and then unlocking all must leave lockAll false and keep the device list in
        // the stored document.
        lockApp(true, mutableStateOf(null), lockStatus, mutableStateOf("m"), mutableStateOf(null))
        lockApp(false, mutableStateOf(null), lockStatus, mutableStateOf("m"), mutableStateOf(null))
        assertEquals(listOf("DEV-AAAA-0001"), doc("app_lock").get("lockedDevices"))
        assertEquals(false, doc("app_lock").getBoolean("lockAll"))
    }

    @Test
    fun onlyAGoogleKeyIsActivated() = runBlocking {
        val status = mutableStateOf<String?>(null)
        // A key that does not start with AIza is refused with a status message, and no key field
        // is written.
        activateRemoteKey(mutableStateOf(null), mutableStateOf("sk-not-a-google-key-0000000"), status)
        assertEquals("خطأ: يرجى إدخال مفتاح Google AI Studio صحيح يبدأ بـ AIza", status.value)
        assertNull(doc("support_staff").getString("remotePublicGeminiKey"))
    }
}
