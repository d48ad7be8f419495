package app.util

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import theme.LocalFePalette
import java.util.Locale

/** Number formatting shared by the CSV, summary and report texts (dot decimals in any locale). */
object CalroLinUtils {
    @JvmStatic
    fun formatOneDecimal(value: Double): String = String.format(Locale.US, "%.1f", value)

    @JvmStatic
    fun formatTwoDecimals(value: Double): String = String.format(Locale.US, "%.2f", value)

    /** A label and its value on one line. */
    @JvmStatic
    @Composable
    fun labeledValueRow(label: String, value: String, modifier: Modifier) = Row(modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), color = LocalFePalette.current.muted, fontSize = 12.sp)
        Text(value, color = LocalFePalette.current.ink, fontSize = 12.sp)
    }
}
