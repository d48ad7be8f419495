/*
 * Checks the client side of the admin's remote switches: the app lock, the broadcast announcement,
 * and the startup steps that apply the dynamic catalog, the staff list, the sales phone and the
 * user heartbeat. The tests write the app_config documents directly, then run the sync calls or
 * the root's tasks and check what the user sees or what gets recorded. showRoot rebuilds the
 * root's lock branch in a compose rule, where a retry click reruns the lock check through
 * LaunchedEffect. Each test starts with a cleared Firestore cache and no signed-in user.
 */
package com.dalvelio.calrolin.admin

import android.app.Activity
import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.main.AppLockCheckTask
import app.main.AppUserHeartbeat
import app.util.AppTheme
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.dalvelio.calrolin.support.DalvelioLiveSupportRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.theme.AppLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.Brand

@RunWith(RobolectricTestRunner::class)
class RemoteControlsTest {
    /**
     * createComposeRule hosts the content in an activity, which is why LocalContext.current can be
     * cast to Activity below.
     */
    @get:Rule val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val config = FirebaseFirestore.getInstance().collection("app_config")

    @Before fun emptyStore() {
        // Both are cleared before each test so documents or a sign-in from an earlier test cannot
        // change the lock or staff results.
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseAuth.getInstance().signOut()
    }

    @After fun signOut() {
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("calrolin.google.email")
    }

    private fun signInGoogle(email: String): FirebaseUser {
        // The Google sign-in takes its account address from this property, which signOut clears
        // again.
        System.setProperty("calrolin.google.email", email)
        return FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null)).result.user!!
    }

    /** The root's lock branch: AppLockCheckTask keyed on the retry count, as the root builds it, and the locked screen for non-admins. */
    @Suppress("UNCHECKED_CAST")
    private fun showRoot() = rule.setContent {
        // The lock status and the retry counter are remembered, so they survive recomposition.
        val lock = remember { mutableStateOf(DalvelioAppLockStatus()) }
        val retries = remember { mutableStateOf(0) }
        // The task is cast through Any into the suspend block LaunchedEffect expects; the effect
        // is keyed on the retry count, so each increment cancels the check and starts it again.
        val task = AppLockCheckTask(LocalContext.current as Activity, lock, null) as Any as (Any?, Any?) -> Any?
        LaunchedEffect(retries.value, block = task as suspend CoroutineScope.() -> Unit)
        AppTheme(false, Brand.DALVELIO_UNITED, AppLanguage.AR) {
            // Only a user who is not the admin sees the locked screen, and its retry callback
            // bumps the counter.
            if (lock.value.locked && !DalvelioAuthHelper.isAdmin(FirebaseAuth.getInstance().currentUser)) {
                DalvelioAppLockedScreen(lock.value.message) { retries.value++ }
            } else Text("simulator")
        }
    }

    @Test
    fun lockedAppShowsTheMessageUntilUnlockedAndRetried() {
        // lockAll with an empty device list locks everyone, and the stored message is what the
        // locked screen shows.
        config.document("app_lock").set(mapOf("lockAll" to true, "lockedDevices" to listOf<String>(), "message" to "صيانة حتى المساء"))
        showRoot()
        rule.onNodeWithText("صيانة حتى المساء").assertExists()
        rule.onNodeWithText("simulator").assertDoesNotExist()
        // The store is unlocked first; the retry click then reruns the check, which lets the
        // simulator text back in.
        config.document("app_lock").set(mapOf("lockAll" to false))
        rule.onNodeWithText("إعادة المحاولة").performClick()
        rule.onNodeWithText("simulator").assertExists()
    }

    @Test
    fun adminPassesTheLock() {
        // The admin signs in before the root composes, so the isAdmin check lets the admin through
        // although lockAll is true.
        signInGoogle(DalvelioAuthHelper.ENGINEER_EMAIL)
        config.document("app_lock").set(mapOf("lockAll" to true, "message" to "مقفل"))
        showRoot()
        rule.onNodeWithText("simulator").assertExists()
    }

    @Test
    fun deviceLockMatchesThisDeviceOnlyWhateverTheCase() = runBlocking {
        val device = DalvelioAuthHelper.getOrCreateDeviceId(context)
        // The stored id is lower-cased and padded with spaces yet still matches this device, so
        // the match trims and ignores case; an unrelated id does not lock.
        config.document("app_lock").set(mapOf("lockAll" to false, "lockedDevices" to listOf(" ${device.lowercase()} ")))
        assertTrue(DalvelioDynamicCatalogSync.fetchAppLockStatus(context).locked)
        config.document("app_lock").set(mapOf("lockAll" to false, "lockedDevices" to listOf("DEV-0000-0000")))
        assertFalse(DalvelioDynamicCatalogSync.fetchAppLockStatus(context).locked)
    }

    @Test
    fun lockSwitchesWrittenByTheAdminReachTheDocumentTheCheckReads() = runBlocking {
        signInGoogle(DalvelioAuthHelper.ENGINEER_EMAIL)
        // As LockApp (named) and SaveLockChange (positional) call it.
        DalvelioDynamicCatalogSync.saveAppLockConfig(lockAll = false, lockedDevices = setOf("dev-ab12-cd34"), lockMessage = " لاحقاً ").getOrThrow()
        val status = DalvelioDynamicCatalogSync.fetchAppLockStatus(context)
        assertEquals(DalvelioAppLockStatus(false, false, setOf("DEV-AB12-CD34"), "لاحقاً"), status)
        // Saving the read status again with lockAll true locks the app, so the saved and fetched
        // forms round-trip.
        DalvelioDynamicCatalogSync.saveAppLockConfig(true, status.lockedDevices, status.message).getOrThrow()
        assertTrue(DalvelioDynamicCatalogSync.fetchAppLockStatus(context).locked)
    }

    @Test
    fun publishedAnnouncementShowsOnceAndItsDismissalIsRemembered() {
        // Published with an anonymous user signed in, as an active greeting with an empty third
        // field, then the title and the body.
        FirebaseAuth.getInstance().signInAnonymously()
        runBlocking { DalvelioDynamicCatalogSync.publishBroadcastAnnouncement("greeting", true, "", "عيد مبارك", "كل عام وأنتم بخير").getOrThrow() }
        val shown = mutableStateOf<DalvelioBroadcastAnnouncement?>(null)
        rule.setContent {
            // The announcement is fetched once on first composition, and the dialog shows while
            // the state holds it.
            LaunchedEffect(Unit) { shown.value = DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(context) }
            // Dismissal records the announcement id through markAnnouncementDismissed and clears
            // the state, which removes the dialog.
            AppTheme(false, Brand.DALVELIO_UNITED, AppLanguage.AR) {
                // As DeferredAction kind 0 dismisses it.
                shown.value?.let { DalvelioBroadcastAnnouncementDialog(it) { DalvelioDynamicCatalogSync.markAnnouncementDismissed(context, it.id); shown.value = null } }
            }
        }
        rule.onNodeWithText("عيد مبارك").assertExists()
        rule.onNodeWithText("كل عام وأنتم بخير").assertExists()
        // After the OK click the dialog is gone, and a new fetch returns null because the id was
        // marked dismissed.
        rule.onNodeWithText("حسناً").performClick()
        rule.onNodeWithText("عيد مبارك").assertDoesNotExist()
        assertNull(runBlocking { DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(context) })
    }

    @Test
    fun withdrawnOrIdlessAnnouncementsAreNotShown() = runBlocking {
        // An inactive announcement is not returned, and neither is an active one that has no id
        // field.
        config.document("broadcast_announcement").set(mapOf("id" to "ann_1", "active" to false, "title" to "t"))
        assertNull(DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(context))
        config.document("broadcast_announcement").set(mapOf("active" to true, "title" to "t"))
        assertNull(DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(context))
    }

    @Test
    fun startupAppliesTheCatalogMakesStaffEngineersTakesTheSalesPhoneAndRecordsTheDevice() {
        // Of the two pumps, only the one with curve points is expected in the repository; the note
        // is padded with spaces and expected back trimmed.
        config.document("dynamic_catalog").set(mapOf("rawJson" to """{"pumps":[{"model":"DYN-9","series":"DYN","kw":5.5,"q":[0,6,12],"h":[90,80,60]},{"model":"NO-CURVE","q":[],"h":[]}],"notes":[" زيادة "]}"""))
        // The staff address is mixed-case and padded, and the phone is formatted; the assertions
        // expect both normalized.
        config.document("support_staff").set(mapOf("emails" to listOf(" Staff@Example.com "), "salesPhone" to "+967 700-111-222"))
        val staff = signInGoogle("staff@example.com")
        // The guest name and phone saved here appear in the heartbeat record at the end.
        DalvelioAuthHelper.saveGuestProfile(context, "Salem", "777123456")
        val repository = PumpDatabaseRepository.fromAndroidAssets(context)
        // Before the refresh the staff account is not an engineer.
        assertFalse(DalvelioAuthHelper.isSupportEngineer(staff))
        // The simulator reads the counts and families before the startup check applies the catalog.
        val modelsBefore = repository.getActiveModelCount(ManufacturerFilter.ALL)
        assertFalse("DYN" in repository.getFamilies(ManufacturerFilter.ALL))

        // StartupCheckTask's steps, in its order.
        val phone = runBlocking {
            DalvelioDynamicCatalogSync.fetchAndApplyDynamicCatalog(context, repository)
            DalvelioAuthHelper.refreshSupportStaffEmails()
            DalvelioDynamicCatalogSync.loadSalesPhoneFromFirestore()
        }
        assertEquals(listOf("DYN-9"), repository.getActiveCatalogPoints(ManufacturerFilter.ALL).map { it.model }.filter { it == "DYN-9" || it == "NO-CURVE" })
        // Only DYN-9 is added; NO-CURVE is left out of both the points and the count.
        assertEquals(modelsBefore + 1, repository.getActiveModelCount(ManufacturerFilter.ALL))
        assertTrue("DYN" in repository.getFamilies(ManufacturerFilter.ALL))
        assertEquals(listOf("زيادة"), DalvelioDynamicCatalogSync.latestDynamicNotes)
        assertTrue(DalvelioAuthHelper.isSupportEngineer(staff))
        // The phone comes back as digits only, and the live support repository holds the same
        // value.
        assertEquals("967700111222", phone)
        assertEquals("967700111222", DalvelioLiveSupportRepository.activeSalesPhoneDigits())

        // The heartbeat, keyed on the user as the root runs it.
        rule.setContent {
            // The user state starts with the staff account; the effect runs AppUserHeartbeat with
            // the activity, that state and null.
            val user = remember { mutableStateOf<FirebaseUser?>(staff) }
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(user.value, block = AppUserHeartbeat(LocalContext.current as Activity, user, null) as suspend CoroutineScope.() -> Unit)
        }
        rule.waitForIdle()
        val device = DalvelioAuthHelper.getOrCreateDeviceId(context)
        // The app_users document is keyed by this device's id and holds the guest profile, the
        // account email and the id.
        val record = runBlocking { FirebaseFirestore.getInstance().collection("app_users").document(device).get().await() }
        assertEquals(listOf("Salem", "777123456", "staff@example.com", device),
            listOf("name", "phone", "email", "deviceId").map(record::getString))
    }
}
