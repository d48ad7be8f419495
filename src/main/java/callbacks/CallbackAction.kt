package callbacks

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.pump.SimulationResult
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel

/**
 * The results' summary and quotation actions, by kind: 5 copies the summary text to the clipboard
 * and says so in a toast, 6 hands the summary text to share, anything else hands the result to the
 * quotation export.
 */
class CallbackAction(private val kind: Int, private val first: Any, private val second: Any) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            5 -> {
                val viewModel = second as PumpSimulatorViewModel
                (first as ClipboardManager).setText(AnnotatedString(viewModel.buildSummaryCopyText()))
                viewModel.showToast("تم نسخ الملخص")
            }
            6 -> (first as (String) -> Unit)((second as PumpSimulatorViewModel).buildSummaryCopyText())
            else -> (first as (SimulationResult) -> Unit)(second as SimulationResult)
        }
    }
}
