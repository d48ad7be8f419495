package app.pump

// ---------------------------------------------------------------------------
// Auto string layout (series/parallel/panel count)
// ---------------------------------------------------------------------------
data class SolarStringLayout(
    val panelWatt: Double,
    val panelsPerStringSeries: Int,
    val parallelStrings: Int,
    val totalPanels: Int,
    val totalKwp: Double,
    val stringVmpV: Double,
    val stringVocV: Double,
    val voltageClass: String?,
    val summaryAr: String
)
