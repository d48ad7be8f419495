package com.example

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalvelio.calrolin.ai.DalvelioUserApiKeyStore
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.ui.theme.AppLanguage
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.LocalServices

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class MainActivityTest {
    // Set before the rule launches the activity: local servers, an empty store, nobody signed in, English.
    private val servers = LocalServices.start().also {
        LocalServices.reset()
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseAuth.getInstance().signOut()
        ApplicationProvider.getApplicationContext<android.app.Application>().let {
            DalvelioAuthHelper.saveAppLanguage(it, AppLanguage.EN)
            DalvelioUserApiKeyStore.setDontShowPromo(it, true)
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private val vm get() = rule.activity.viewModel

    @After fun tearDown() {
        vm.clearToast()
        settle()
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("calrolin.google.email")
        LocalServices.stop()
    }

    private fun settle() {
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    private fun shows(text: String) = rule.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun scrollTo(item: Int) = rule.onNode(hasScrollToIndexAction()).performScrollToIndex(item).also { settle() }

    private fun enterAsGuest() {
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Salem")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("777123456")
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        rule.waitUntil(5_000) { settle(); rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun calculate() {
        scrollTo(1)
        rule.onNodeWithText("✦ Calculate Pump & System Now").performClick()
        rule.waitUntil(20_000) { vm.uiState.value.run { !isCalculating && simulationResult != null } }
        settle()
    }

    @Test
    fun gateGuestSimulatorAssistantAdminAndLock() {
        rule.onNodeWithText("Continue as Guest").assertExists()
        enterAsGuest()
        calculate()
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").performClick()
        settle()
        rule.onNodeWithTag("dalvelio_ai_back_button").performClick()
        settle()
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").assertExists()
        assert(!shows("⚙ Admin"))

        System.setProperty("calrolin.google.email", DalvelioAuthHelper.ENGINEER_EMAIL)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null))
        settle()
        scrollTo(0)
        rule.onNodeWithText("⚙ Admin").performClick()
        settle()
        rule.onNodeWithText("Admin Dashboard").assertExists()

        FirebaseFirestore.getInstance().collection("app_config").document("app_lock")
            .set(mapOf("lockAll" to true, "message" to "Closed for maintenance"))
        FirebaseAuth.getInstance().signOut()
        rule.activityRule.scenario.recreate()
        rule.waitUntil(5_000) { settle(); shows("The app is locked") }
        rule.onNodeWithText("Closed for maintenance").assertExists()
    }
}
