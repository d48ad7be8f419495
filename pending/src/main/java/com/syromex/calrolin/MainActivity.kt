/*
 * Hosts the Compose UI and saves CSV exports to a file the user picks. onCreate builds the view
 * model, then gives AppContent a callback that stores the CSV text in pendingCsvContent and opens
 * the system create-document picker with the suggested file name. When the picker returns, the
 * launcher writes the stored text as UTF-8 to the chosen URI and shows a toast. The text has to be
 * stored before launch because the result brings back only a URI.
 */
package com.syromex.calrolin

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import c2.AppContent
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import h2.OnDeviceAi

/**
 * [ComponentActivity] that hosts the entire app UI in Compose.
 */
class MainActivity : ComponentActivity() {

    lateinit var viewModel: PumpSimulatorViewModel

    // ── CSV Save Launcher ─────────────────────────────────────────────────
    var pendingCsvContent: String? = null

    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity is started.
     */
    val createCsvLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv")
    ) { uri ->
        val content = pendingCsvContent
        // Cleared on every result, so each piece of export text is written at most once.
        pendingCsvContent = null
        // A null uri means the picker was cancelled, so nothing is written and no toast is shown.
        if (uri != null && content != null) {
            try {
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    outputStream.write(content.toByteArray(Charsets.UTF_8))
                }
                viewModel.showToast("تم تصدير ملف CSV بنجاح")
            } catch (e: Exception) {
                viewModel.showToast("تعذر حفظ ملف CSV")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before setContent, and the launcher callbacks read it, so it must exist before
        // any UI can request an export.
        viewModel = PumpSimulatorViewModel(
            repository = PumpDatabaseRepository.fromAndroidAssets(applicationContext),
            onDeviceAi = OnDeviceAi(applicationContext),
        )

        setContent {
            AppContent(
                viewModel = viewModel,
                onExportRequested = { fileName, csvContent ->
                    pendingCsvContent = csvContent
                    createCsvLauncher.launch(fileName)
                },
            )
        }
    }
}
