package ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalvelio.calrolin.ai.DalvelioUserApiKeyStore
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.example.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.syromex.calrolin.ui.theme.AppLanguage
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.LocalServices

/** A CSV export from the simulator, through the real host, lands in the document the user picked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class CsvExportToFileTest {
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

    private fun settle() {
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    @After fun tearDown() {
        rule.activity.viewModel.clearToast()
        settle()
        LocalServices.stop()
    }

    @Test
    fun recommendationCsvIsWrittenToThePickedDocument() {
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Salem")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("777123456")
        rule.onNodeWithText("Continue as Guest").performScrollTo().performClick()
        rule.waitUntil(5_000) { settle(); rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(1)
        settle()
        rule.onNodeWithText("✦ Calculate Pump & System Now").performClick()
        val vm = rule.activity.viewModel
        rule.waitUntil(20_000) { vm.uiState.value.run { !isCalculating && simulationResult != null } }
        settle()
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(6)
        settle()
        rule.onNodeWithText("Export Rec CSV").performClick()
        settle()

        val activity = shadowOf(rule.activity)
        val request = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT to "HYDRO_IQ_NOVA_recommendation.csv", request.action to request.getStringExtra(Intent.EXTRA_TITLE))
        val picked = Uri.parse("content://documents/recommendation.csv")
        val file = ByteArrayOutputStream()
        shadowOf(rule.activity.contentResolver).registerOutputStream(picked, file)
        activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(picked))
        settle()
        assertEquals(vm.exportRecommendationCsv(), file.toString(Charsets.UTF_8))
        assertEquals("تم حفظ ملف CSV بنجاح", ShadowToast.getTextOfLatestToast())
    }
}
