/*
 * A Robolectric shadow of `PdfDocument` lets report code run without the native backend.
 * `startPage` keeps every page's bitmap in `pages`. `finishPage` and `close` do nothing, so every
 * started page stays in the list until `writeTo` serializes all of them. The PDF numbers objects 1
 * for the catalog and 2 for the page tree, and each page i takes three objects: 3+3i for the page,
 * 4+3i for its image and 5+3i for its drawing stream.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Android's PDF renderer (PdfDocument's native PDF backend, which Robolectric lacks):
 * each page is drawn on a white bitmap of the page's size, and writeTo writes one PDF page per
 * finished page, holding that picture.
 */
@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    private val pages = mutableListOf<Bitmap>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        // The bitmap matches the page size and starts white, so areas left undrawn come out white
        // rather than transparent.
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        pages += bitmap
        // The Page constructor is not public, so reflection builds it around a Canvas that draws
        // into the kept bitmap.
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(Canvas(bitmap), info)
    }

    @Implementation fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation fun close() = Unit

    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: String, stream: ByteArray? = null) {
            // The byte offset is recorded before the object is written. The new count gives its
            // object number starting at 1, and the xref table needs these offsets.
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n$body\n".toByteArray())
            if (stream != null) pdf.write(stream).also { pdf.write("\nendstream".toByteArray()) }
            pdf.write("\nendobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // With two pages, for example, the Kids array is `[3 0 R 6 0 R]` and Count is 2.
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { index, page ->
            val (w, h) = page.width to page.height
            val rgb = ByteArrayOutputStream().also { bytes ->
                DeflaterOutputStream(bytes).use { z ->
                    IntArray(w * h).also { page.getPixels(it, 0, w, 0, 0, w, h) }
                        .forEach { z.write(it shr 16); z.write(it shr 8); z.write(it) }
                }
            }.toByteArray()
            // The `cm` matrix stretches the unit-square image to the full w×h page.
            val draw = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im ${4 + 3 * index} 0 R >> >> /Contents ${5 + 3 * index} 0 R >>")
            // The stream length is the deflated size, matching the FlateDecode filter.
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size} >>\nstream\n", rgb)
            obj("<< /Length ${draw.size} >>\nstream\n", draw)
        }
        val xref = pdf.size()
        pdf.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        pdf.writeTo(out)
    }
}
