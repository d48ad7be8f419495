package pdficon

import androidx.compose.ui.graphics.vector.ImageVector

/** The cache field of the Filled.PictureAsPdf icon, which the code builds itself. */
object PdfIcon {
    @JvmField var cached: ImageVector? = null
}
