package v

/** MeasurePolicy. */
typealias c0_2 = androidx.compose.ui.layout.MeasurePolicy
