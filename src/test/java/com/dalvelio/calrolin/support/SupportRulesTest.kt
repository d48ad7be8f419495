/*
 * Robolectric tests for the live-support rules. They cover which signed-in users count as support
 * engineers, how the unread counters and contact fields on a `support_threads` document change as
 * each side sends, the text brief built from a finished pump simulation, and the call-session
 * signalling that the call repository reads back through listener flows. Each test signs users in
 * through `google`, which puts the email in a system property before a Google credential sign-in.
 * The `@Before` and `@After` pair resets the Firestore cache, the cached staff emails, that
 * property and the `LocalServices` state, so no test sees another's threads, notifications or
 * user.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServices

@RunWith(RobolectricTestRunner::class)
class SupportRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every thread document is keyed by the customer's uid, whoever sends, so
     * `thread(customer.uid)` reads the shared conversation state.
     */
    private val threads = FirebaseFirestore.getInstance().collection("support_threads")

    @Before fun fresh() {
        FirebaseFirestore.getInstance().clearPersistence()
        DalvelioAuthHelper.updateCachedStaffEmails(setOf(" Eng@Example.com "))
        LocalServices.start()
        // Reset after start so the notifications list is empty; the notification assertion counts
        // exactly three entries.
        LocalServices.reset()
    }

    @After fun signOut() {
        FirebaseAuth.getInstance().signOut()
        // Emptied again so this staff address does not make users engineers in later test classes.
        DalvelioAuthHelper.updateCachedStaffEmails(emptySet())
        System.clearProperty("calrolin.google.email")
    }

    private fun google(email: String): FirebaseUser {
        System.setProperty("calrolin.google.email", email)
        // `result` is read at once rather than awaited, so the sign-in task must already be
        // complete; an unfinished Task throws here. Each call replaces the current user, and `!!`
        // fails the test if no user comes back.
        return FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null)).result.user!!
    }

    private fun thread(uid: String) = runBlocking { threads.document(uid).get().await() }

    @Test
    fun staffAndAdminEmailsAreEngineersAndOthersCustomers() {
        assertTrue(DalvelioAuthHelper.isSupportEngineer(google("eng@example.com")))
        assertTrue(DalvelioAuthHelper.isSupportEngineer(google(DalvelioAuthHelper.ENGINEER_EMAIL)))
        assertFalse(DalvelioAuthHelper.isSupportEngineer(google("farmer@example.com")))
        // An anonymous user has no email, so it cannot match the staff set or the engineer
        // address.
        assertFalse(DalvelioAuthHelper.isSupportEngineer(FirebaseAuth.getInstance().signInAnonymously().result.user))
    }

    @Test
    fun eachSideCountsWhatTheOtherSentSinceItLastWroteAndOnlyCustomersNotifyTheWorker() {
        val customer = google("farmer@example.com")
        val engineer = google("eng@example.com")
        // The sender is passed explicitly, so both users can write to the customer's thread
        // although the engineer is now the signed-in one.
        val send = { user: FirebaseUser, text: String -> runBlocking { DalvelioLiveSupportRepository.sendMessage(user, customer.uid, text) } }
        send(customer, "one")
        send(customer, "two")
        // Two customer messages raise the engineer's count to 2 while the customer's stays 0.
        assertEquals(listOf(2L, 0L), thread(customer.uid).let { listOf(it.getLong("unreadByEngineer"), it.getLong("unreadByCustomer")) })
        send(engineer, "answer")
        // The engineer's reply zeroes its own counter and starts the customer's at 1, so each
        // side's write clears what it had unread.
        assertEquals(listOf(0L, 1L), thread(customer.uid).let { listOf(it.getLong("unreadByEngineer"), it.getLong("unreadByCustomer")) })
        send(customer, "thanks")
        assertEquals(listOf(1L, 0L), thread(customer.uid).let { listOf(it.getLong("unreadByEngineer"), it.getLong("unreadByCustomer")) })
        // Only the three customer messages reached the notifications list; the engineer's "answer"
        // produced none.
        assertEquals(listOf("one", "two", "thanks"), LocalServices.notifications.map { it.getString("text") })
        // Whitespace-only text comes back as a failed Result rather than a thrown exception.
        assertTrue(send(customer, "  ").isFailure)
    }

    @Test
    fun customerNameAndPhoneAreTaggedOnceWithTheDeviceIdAndAnEngineerReplyKeepsThem() = runBlocking {
        val customer = google("farmer@example.com")
        val repo = DalvelioLiveSupportRepository
        repo.sendMessage(customer, customer.uid, "hi", customerName = "Salem", customerId = "DEV-AB12-CD34").getOrThrow()
        // With no phone given, the stored phone is a dash plus the same ID tag that the name
        // carries.
        assertEquals("Salem [DEV-AB12-CD34]", thread(customer.uid).getString("customerName"))
        assertEquals("— | ID:DEV-AB12-CD34", thread(customer.uid).getString("customerPhone"))
        repo.sendMessage(customer, customer.uid, "again", customerPhone = "777 | ID:DEV-AB12-CD34", customerName = "Salem [DEV-AB12-CD34]", customerId = "DEV-AB12-CD34").getOrThrow()
        // A phone that already ends in this device's ID tag is stored as given, not tagged a
        // second time.
        assertEquals("777 | ID:DEV-AB12-CD34", thread(customer.uid).getString("customerPhone"))
        repo.sendMessage(customer, customer.uid, "long", customerPhone = "+967 777 123 456 / +967 733 000 111", customerId = "DEV-AB12-CD34").getOrThrow()
        // The 35-character phone plus " | ID:DEV-AB12-CD34" would be 54 characters, and the stored
        // value is cut to 40.
        assertEquals(40, thread(customer.uid).getString("customerPhone")!!.length)
        repo.sendMessage(google("eng@example.com"), customer.uid, "reply", customerPhone = "555", customerId = "DEV-ENGI-NEER").getOrThrow()
        // The engineer's phone "555" and other device ID are ignored; the truncated customer phone
        // remains, which is 35 characters plus " | ID".
        assertEquals("+967 777 123 456 / +967 733 000 111 | ID", thread(customer.uid).getString("customerPhone"))
        // The email stays the customer's own although the engineer wrote last.
        assertEquals("farmer@example.com", thread(customer.uid).getString("customerEmail"))
    }

    @Test
    fun briefNamesThePumpFlowHeadAndThe720WPanels() {
        val vm = PumpSimulatorViewModel(PumpDatabaseRepository.fromAndroidAssets(context))
        vm.updateField { it.copy(depthText = "60", pipeLengthText = "60", flowText = "100", pipeMaterial = PipeMaterial.HDPE_SDR11) }
        // `calculateAsync` suspends until the calculation ends, so the state read next already
        // holds a result and a motor recommendation.
        runBlocking { vm.calculateAsync() }
        val state = vm.uiState.value
        val brief = DalvelioLiveSupportRepository.buildSimulationBrief(state)
        // After a fixed label, the brief opens with the model of the first candidate pump.
        assertTrue(brief.startsWith("المضخة: ${state.simulationResult!!.candidates[0].model}"))
        assertTrue(brief.contains(" | الألواح: ${state.motorAndInverterRecommendation!!.estimatedPanels720W}×720W ("))
        // Without a simulation result the brief is an empty string, even though other state
        // remains.
        assertEquals("", DalvelioLiveSupportRepository.buildSimulationBrief(state.copy(simulationResult = null)))
    }

    @Test
    fun aNewCallStartsWithoutTheIceOfEarlierCallsAndAnEndedOrStaleCallReadsAsNone() = runBlocking {
        val customer = google("farmer@example.com")
        val engineer = google("eng@example.com")
        val calls = DalvelioSupportCallRepository
        calls.startCallSession(customer.uid, customer, "Salem", "customer", "audio").getOrThrow()
        // Signalling calls take the thread, the sender's uid and three candidate values that come
        // back as the Triple observed below.
        calls.addIceCandidate(customer.uid, engineer.uid, "old", "0", 0).getOrThrow()
        // Restarting the session, here as video, drops the candidate "old" written for the earlier
        // call.
        calls.startCallSession(customer.uid, customer, "Salem", "customer", "video").getOrThrow()
        calls.addIceCandidate(customer.uid, engineer.uid, "new", "0", 0).getOrThrow()
        calls.addIceCandidate(customer.uid, customer.uid, "mine", "0", 0).getOrThrow()
        // The customer's own "mine" candidate is filtered out; only the engineer's candidate after
        // the restart counts as remote.
        assertEquals(listOf(Triple("new", "0", 0)), valuesOf(calls.observeRemoteIceCandidates(customer.uid, customer.uid)))
        assertEquals("video", valuesOf(calls.observeActiveCall(customer.uid)).single()?.mode)
        val active = threads.document(customer.uid).collection("call_sessions").document("active")
        // Pushing `updatedAt` 16 minutes into the past makes the still-open session count as
        // stale.
        active.set(mapOf("updatedAt" to Timestamp(Date(System.currentTimeMillis() - 16 * 60_000))), SetOptions.merge())
        assertEquals(null, valuesOf(calls.observeActiveCall(customer.uid)).single())
        calls.startCallSession(customer.uid, customer, "Salem", "customer", "audio").getOrThrow()
        calls.endCallSession(customer.uid).getOrThrow()
        // An ended session reads as null, just as a stale one does.
        assertEquals(null, valuesOf(calls.observeActiveCall(customer.uid)).single())
        // 125 seconds is 2 minutes and 5 seconds, and the seconds are zero-padded.
        assertEquals("2:05", DalvelioSupportVoiceNoteHelperKt.formatVoiceDuration(125))
    }

    /** What a listener flow gives at once (its listeners answer on the main looper). */
    private fun <T> valuesOf(flow: Flow<T>): List<T> {
        val values = mutableListOf<T>()
        // The Unconfined dispatcher starts collecting at once on this thread, so the listener is
        // registered before the looper is idled.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { values += it } }
        // Firestore listener callbacks are queued on the main looper; idling it delivers
        // everything pending.
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling removes the listener, so the list holds only what arrived during the idle;
        // `single()` in the tests then demands exactly one emission.
        job.cancel()
        return values
    }
}
