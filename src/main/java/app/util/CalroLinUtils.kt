package app.util

import java.util.Locale

/** Number formatting shared by the CSV, summary and report texts (dot decimals in any locale). */
object CalroLinUtils {
    @JvmStatic
    fun formatOneDecimal(value: Double): String = String.format(Locale.US, "%.1f", value)

    @JvmStatic
    fun formatTwoDecimals(value: Double): String = String.format(Locale.US, "%.2f", value)
}
