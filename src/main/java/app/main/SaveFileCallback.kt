/*
 * Writes a pending document to the location returned by the save launcher. Kind 0 writes the text
 * held in activity.csvFileName, and other kinds copy the file held in activity.cacheFile. Each
 * branch clears its pending field before checking the result, so a cancelled pick also drops the
 * pending data. Any failure while writing is caught and shown as a long toast with the exception
 * message. Success shows a short toast.
 */
package app.main

import androidx.activity.result.ActivityResultCallback
import util.PumpSimUtils
import com.example.MainActivity

/**
 * Result callback for a saved document: CSV (text write) or PDF (stream copy of the report file).
 */
class SaveFileCallback(
    private val activity: MainActivity,
    private val kind: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        // A null result, as from a cancelled pick, passes this cast. A result of any other type
        // makes it throw.
        val uri = result as android.net.Uri?
        when (kind) {
            0 -> {
                val text = activity.csvFileName
                // This is cleared before the null check, so neither a cancelled pick nor a failed
                // write leaves stale text for the next save.
                activity.csvFileName = null
                if (uri == null || text == null) return
                kotlin.runCatching {
                    // use closes the stream even when write throws, and the exception then reaches
                    // onFailure.
                    activity.contentResolver.openOutputStream(uri)?.use { out ->
                        out.write(text.toByteArray(Charsets.UTF_8))
                    }
                    android.widget.Toast.makeText(
                        activity,
                        "\u062a\u0645 \u062d\u0641\u0638 \u0645\u0644\u0641 CSV \u0628\u0646\u062c\u0627\u062d",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }.onFailure { e ->
                    android.widget.Toast.makeText(
                        activity,
                        "\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0645\u0644\u0641 CSV: ${e.message}",
                        android.widget.Toast.LENGTH_LONG
                    ).show()
                }
            }
            else -> {
                val cacheFile = activity.cacheFile
                activity.cacheFile = null
                // isFile also rejects a cached path that was deleted or is a directory.
                if (uri == null || cacheFile == null || !cacheFile.isFile) return
                kotlin.runCatching {
                    // The output and input streams are both closed by use, even if copyStream
                    // throws partway through.
                    activity.contentResolver.openOutputStream(uri)?.use { out ->
                        java.io.FileInputStream(cacheFile).use { input ->
                            PumpSimUtils.copyStream(input, out)
                        }
                    }
                    android.widget.Toast.makeText(
                        activity,
                        "\u062a\u0645 \u062d\u0641\u0638 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 PDF \u0628\u0646\u062c\u0627\u062d",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }.onFailure { e ->
                    android.widget.Toast.makeText(
                        activity,
                        "\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0627\u0644\u062a\u0642\u0631\u064a\u0631 PDF: ${e.message}",
                        android.widget.Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
