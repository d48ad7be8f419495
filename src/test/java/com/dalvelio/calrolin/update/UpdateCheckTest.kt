/*
 * Tests the startup update check against a version JSON served by `LocalServices`. `release`
 * writes that JSON, and `showRoot` hosts a small composition that runs the check in a
 * `LaunchedEffect`, shows the dialog while `update` is set, and clears `update` from any button.
 * The install buttons call `openUpdateDownload`, which the test reads back as an ACTION_VIEW
 * intent. Codes 27 and 30 count as updates while 26 does not, so the installed versionCode is 26.
 */
package com.dalvelio.calrolin.update

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServices

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @Before fun startServer() { LocalServices.start(); LocalServices.reset() }

    /**
     * Stopping the server after each test keeps the next test's `start` and `reset` from sharing a
     * running instance.
     */
    @After fun stopServer() = LocalServices.stop()

    private fun release(code: Int) {
        // `versionName` is derived from the code, so `release(27)` serves "1.0.27".
        LocalServices.versionJson = """{"versionCode":$code,"versionName":"1.0.$code","apkUrl":"https://dl.example/new.apk",
            "fallbackApkUrl":"https://mirror.example/new.apk","releaseNotes":"إصلاحات"}"""
    }

    /** The update part of the root: the startup check fills the state, the dialog's buttons open a link (UpdateDownloadAction) or close it. */
    private val update = mutableStateOf<DalvelioUpdateInfo?>(null)
    /**
     * Used only as the `LaunchedEffect` key, so bumping it cancels and reruns the check.
     */
    private val checks = mutableStateOf(0)

    private fun showRoot() {
        rule.setContent {
            LaunchedEffect(checks.value) { update.value = DalvelioUpdateChecker.checkForUpdate() }
            update.value?.let { info ->
                DalvelioUpdateAvailableDialog(
                    info,
                    { DalvelioUpdateChecker.openUpdateDownload(rule.activity, info.apkUrl); update.value = null },
                    { update.value = null },
                    { DalvelioUpdateChecker.openUpdateDownload(rule.activity, info.fallbackApkUrl); update.value = null },
                )
            }
        }
        // The check is asynchronous, so clicks must wait up to 5 s until it has filled `update`.
        rule.waitUntil(5_000) { update.value != null }
    }

    /**
     * `nextStartedActivity` takes the next intent launched from the activity, so each click is
     * read once, in order.
     */
    private fun openedUrl(): String = shadowOf(rule.activity).nextStartedActivity.let {
        assertEquals(Intent.ACTION_VIEW, it.action)
        it.dataString!!
    }

    @Test
    fun newerReleaseShowsTheDialogWhoseButtonsOpenTheApkAndTheFallback() {
        release(27)
        showRoot()
        rule.onNodeWithText("إصلاحات").assertExists()
        rule.onNodeWithText("⬇️ تثبيت الإصدار الجديد").performClick()
        assertEquals("https://dl.example/new.apk", openedUrl())
        // The click's callback set `update` to null, so the dialog has left the composition.
        rule.onNodeWithText("إصلاحات").assertDoesNotExist()

        // Rerunning the check brings the dialog back, so the fallback button can be tested on a
        // fresh dialog.
        checks.value++
        rule.waitForIdle()
        rule.waitUntil(5_000) { update.value != null }
        rule.onNodeWithText("فتح رابط تحميل بديل").performClick()
        assertEquals("https://mirror.example/new.apk", openedUrl())
    }

    @Test
    fun theInstalledVersionIsNoUpdate() {
        release(26)
        assertNull(runBlocking { DalvelioUpdateChecker.checkForUpdate() })
    }

    @Test
    fun aFailingPrimaryHostFallsThroughToTheDirectOne() {
        release(30)
        // The primary host now points at a path the local server does not serve, so the check must
        // fall back to the direct host to get code 30.
        System.setProperty("calrolin.host.updatesPrimary", LocalServices.baseUrl + "/gone")
        assertEquals(30, runBlocking { DalvelioUpdateChecker.checkForUpdate() }!!.versionCode)
    }
}
