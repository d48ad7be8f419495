/*
 * Prints an existing file as it stands: layout describes a document named after the file, and
 * write copies the file's bytes unchanged into the print destination.
 */
package app.pump

import util.PumpSimUtils
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Hands an already-generated file to the print framework.
 */
class FilePrintAdapter(
    val file: File
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.LayoutResultCallback?,
        bundle: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback?.onLayoutCancelled()
            return
        }
        // The page count is fixed at 2 whatever the file holds, and passing true tells the
        // framework that the layout changed.
        val info = PrintDocumentInfo.Builder(file.name)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(2)
            .build()
        callback?.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange?>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: PrintDocumentAdapter.WriteResultCallback?
    ) {
        // Without a destination descriptor, the write fails at once with a fixed message.
        if (destination == null) {
            callback?.onWriteFailed("تعذر فتح وجهة الطباعة")
            return
        }
        // The requested page ranges are ignored: the whole file is copied and all pages are
        // reported as written. use closes both streams, even on failure.
        try {
            FileInputStream(file).use { input ->
                FileOutputStream(destination.fileDescriptor).use { output ->
                    PumpSimUtils.copyStream(input, output)
                }
            }
            callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            // Any exception from the copy is reported as a failure, with a fixed message when it
            // has none.
            callback?.onWriteFailed(e.message ?: "فشل طباعة التقرير")
        }
    }
}
