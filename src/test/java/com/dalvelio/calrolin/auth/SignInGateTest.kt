/*
 * Robolectric Compose tests for DalvelioGoogleSignInGateScreen and for the root's auth listener.
 * Three mutable states play the root's part: the language the gate is drawn in, the signed-in
 * user, and whether the gate has been passed. Once passed is true, showGate stops composing the
 * gate. FirebaseAuth is signed out before and after each test, and the Google account system
 * properties are cleared afterwards, so no test sees another's account. The tests drive the gate
 * only through its visible texts and its text fields.
 */
package com.dalvelio.calrolin.auth

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.main.StateSetterCallback
import app.util.AppTheme
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.syromex.calrolin.ui.theme.AppLanguage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowServiceManager
import lambdas.ScrollToItemLambda
import theme.Brand

@RunWith(RobolectricTestRunner::class)
class SignInGateTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Starts in Arabic, so Arabic labels are expected until the language button is pressed.
     */
    private val language = mutableStateOf(AppLanguage.AR)
    private val user = mutableStateOf<FirebaseUser?>(null)
    private val passed = mutableStateOf(false)

    @Before fun signedOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Clears the account properties the Google test sets, as well as the session.
     */
    @After fun clearAccount() {
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("calrolin.google.email")
        System.clearProperty("calrolin.google.name")
    }

    /** The gate as the root shows it: ScrollToItemLambda on Google sign-in, the guest path passes, the language button toggles. */
    private fun showGate() = rule.setContent {
        AppTheme(false, Brand.DALVELIO_UNITED, language.value) {
            // Passing the gate removes it from composition, which the Google test checks for.
            if (!passed.value) {
                DalvelioGoogleSignInGateScreen(
                    user.value,
                    onSignedIn = ScrollToItemLambda(rule.activity, user, passed, 1),
                    onContinueAsGuest = { passed.value = true },
                    onCancel = { language.value = if (language.value == AppLanguage.AR) AppLanguage.EN else AppLanguage.AR },
                )
            }
        }
    }

    /**
     * Relies on field order in the semantics tree: the first settable field is the name and the
     * second is the phone.
     */
    private fun type(name: String, phone: String) {
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(name)
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(phone)
    }

    @Test
    fun guestWithNameAndPhoneSignsInAnonymouslyUnderThatNameAndPasses() {
        showGate()
        type("Salem", "777123456")
        // Scrolls first because the button can sit below the visible part of the gate.
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        // Sign-in finishes asynchronously, so this waits up to 5 s for the guest callback to set
        // passed.
        rule.waitUntil(5_000) { passed.value }
        val signedIn = FirebaseAuth.getInstance().currentUser!!
        assertTrue(signedIn.isAnonymous)
        assertEquals("Salem", signedIn.displayName)
        assertEquals("777123456", DalvelioAuthHelper.getSavedGuestPhone(ApplicationProvider.getApplicationContext()))
    }

    @Test
    fun shortNameOrPhoneShowsTheGatesErrorAndSignsNobodyIn() {
        showGate()
        // A one-letter name is below the two-letter minimum the expected error text names.
        type("S", "777123456")
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        rule.onNodeWithText("يرجى إدخال اسم المستخدم (حرفين على الأقل) قبل الدخول.").assertExists()
        // Appending "alem" makes the name "Salem", which is valid. The phone is then replaced by
        // "12345", so the phone error is the one that must appear next.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("alem")
        rule.onAllNodes(hasSetTextAction())[1].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("12345")
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        rule.onNodeWithText("يرجى إدخال رقم هاتف صحيح (إجباري لربطه ببيانات الدعم الفني).").assertExists()
        // Neither rejected attempt passes the gate or leaves a Firebase user behind.
        assertFalse(passed.value)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun googleSignsInTheAccountThenWelcomesItBackAndSwitchAccountShowsTheForm() {
        System.setProperty("calrolin.google.email", "eng.ali@example.com")
        System.setProperty("calrolin.google.name", "Ali Eng")
        // The credential service is marked unavailable, and the account's email and name are
        // supplied as properties, before the gate is shown.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        showGate()
        rule.onNodeWithText("تسجيل الدخول بحساب جوجل").performScrollTo().performClick()
        rule.waitUntil(5_000) { passed.value }
        assertEquals("eng.ali@example.com", user.value!!.email)
        rule.onNodeWithText("تسجيل الدخول بحساب جوجل").assertDoesNotExist()

        // Showing the gate again while the user is still signed in gives the welcome-back view
        // instead of the sign-in form.
        passed.value = false
        rule.onNodeWithText("مرحباً بعودتك، Ali Eng").assertExists()
        rule.onNodeWithText("تغيير الحساب / تسجيل جديد").performScrollTo().performClick()
        rule.onNodeWithText("تسجيل الدخول بحساب جوجل").assertExists()
        // After switching account only the sign-in form is shown, without the welcome-back
        // Continue button.
        rule.onNodeWithText("Continue").assertDoesNotExist()
    }

    @Test
    fun languageButtonSwitchesBetweenArabicAndEnglish() {
        showGate()
        // The button is labelled with the current language. Pressing it in Arabic switches to
        // English, and pressing it again switches back.
        rule.onNodeWithText("العربية").performScrollTo().performClick()
        rule.onNodeWithText("Sign in with Google").assertExists()
        rule.onNodeWithText("English").performScrollTo().performClick()
        rule.onNodeWithText("تسجيل الدخول بحساب جوجل").assertExists()
    }

    @Test
    fun rootFollowsSignInAndSignOutThroughItsAuthListener() {
        val current = mutableStateOf<Any?>(null)
        rule.setContent {
            @Suppress("UNCHECKED_CAST")
            DisposableEffect(Unit, effect = StateSetterCallback(current, 0) as DisposableEffectScope.() -> DisposableEffectResult)
        }
        // Reads result at once, which throws unless the anonymous sign-in task has already
        // completed.
        val guest = FirebaseAuth.getInstance().signInAnonymously().result.user
        // Lets the auth listener's callback run on the main looper before the check.
        rule.waitForIdle()
        // assertSame requires the very same FirebaseUser instance, not just an equal one.
        assertSame(guest, current.value)
        FirebaseAuth.getInstance().signOut()
        rule.waitForIdle()
        assertNull(current.value)
    }
}
