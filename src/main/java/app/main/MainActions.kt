/*
 * Runs one menu action picked by kind against the shared state and the activity. Kinds 2, 3 and
 * other kinds first build the report through createPdfReport, imported as exportPdf, from the
 * activity and state, and do nothing if it returns null. The save-as branch stores the file in
 * activity.cacheFile and starts pdfExportLauncher. SaveFileCallback later reads cacheFile for the
 * chosen location and clears it.
 */
package app.main

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import app.pump.FilePrintAdapter
import app.pump.ReportPdfExporter
import app.main.ScreenContent.Companion.createPdfReport as exportPdf
import com.example.MainActivity
import com.syromex.calrolin.ui.theme.AppLanguage
import com.dalvelio.calrolin.auth.DalvelioAuthHelper

/**
 * Menu actions: 0 toggle language, 1 dismiss intro splash, 2 print PDF, 3 share PDF, else save-as PDF.
 */
class MainActions(
    private val activity: MainActivity,
    private val state: androidx.compose.runtime.MutableState<Any?>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The state must hold an AppLanguage, or the cast throws. AR becomes EN, and any
                // other value becomes AR. The choice is then saved through DalvelioAuthHelper.
                val current = state.value as AppLanguage
                val next = if (current == AppLanguage.AR) AppLanguage.EN else AppLanguage.AR
                state.value = next
                DalvelioAuthHelper.saveAppLanguage(activity, next)
            }

            1 -> {
                // For this kind the shared state is overwritten with true, so it holds a Boolean
                // flag here rather than a language.
                state.value = true
                activity.viewModel.dismissIntroSplash()
            }

            2 -> {
                val pdf = exportPdf(activity, state)
                if (pdf != null) {
                    val ctx = activity
                    // The safe cast gives null when the service is missing or has another type,
                    // and the report is then shared instead of printed.
                    val printManager = ctx.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                    if (printManager != null) {
                        // Example: report_1.pdf gives the job name Sample_Pump_Report_report_1,
                        // and a.b.pdf gives a.b. A name with no dot is used whole.
                        val baseName = pdf.name.substringBeforeLast(".")
                        printManager.print(
                            "Sample_Pump_Report_$baseName",
                            FilePrintAdapter(pdf),
                            PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
                        )
                    } else {
                        ReportPdfExporter.shareReportFile(ctx, pdf)
                    }
                }
            }

            3 -> {
                val pdf = exportPdf(activity, state)
                if (pdf != null) {
                    ReportPdfExporter.shareReportFile(activity, pdf)
                }
            }

            else -> {
                val pdf = exportPdf(activity, state)
                if (pdf != null) {
                    // The launcher result comes back later, so the file must be kept on the
                    // activity first. SaveFileCallback then copies it to the chosen location.
                    activity.cacheFile = pdf
                    activity.pdfExportLauncher.launch(pdf.name)
                }
            }
        }
    }
}
