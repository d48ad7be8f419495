package app.pump

/** Pipe bore needed for 1.5 m/s and the nearest nominal size in inches. */
data class NominalDiameter(val requiredDiameterMm: Double, val requiredDiameterInch: Double, val nominalInch: Double)
