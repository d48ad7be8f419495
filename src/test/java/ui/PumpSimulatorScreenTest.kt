package ui

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.util.AppTheme
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.AppLanguage
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PumpSimulatorScreenTest {
    @get:Rule val rule = createComposeRule()
    private val vm = PumpSimulatorViewModel(PumpDatabaseRepository.fromAndroidAssets(ApplicationProvider.getApplicationContext()))
    private var language by mutableStateOf(AppLanguage.EN)

    private fun show() = rule.setContent {
        val state by vm.uiState.collectAsState()
        AppTheme(state.isDarkMode, Brand.DALVELIO_UNITED, language) {
            OffsetFactory.PumpSimulatorScreen(vm, { _, _ -> }, {}, null, null, null, Brand.DALVELIO_UNITED, {}, {}, {}, {},
                { language = if (language == AppLanguage.AR) AppLanguage.EN else AppLanguage.AR }, null)
        }
    }

    @Test
    fun smoke() {
        show()
        rule.onNodeWithTag("skip_intro_button").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Submersible Pump Sizing Simulator").assertExists()
    }
}
