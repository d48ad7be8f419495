package callbacks

import com.example.MainActivity

/**
 * The simulator's CSV export (kind 1, the one the app builds): keeps the CSV text where the CSV
 * launcher's SaveFileCallback reads it, then asks for the document, suggesting [fileName].
 */
class MainActivityCallback(private val activity: MainActivity, kind: Int) : (String, String) -> Unit {
    override fun invoke(fileName: String, csv: String) {
        activity.csvFileName = csv
        activity.csvExportLauncher.launch(fileName)
    }
}
