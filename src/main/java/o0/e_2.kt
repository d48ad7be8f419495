package o0

/** ImageVector. */
typealias e_2 = androidx.compose.ui.graphics.vector.ImageVector
