package M

/** ColorScheme. */
typealias O_2 = androidx.compose.material3.ColorScheme
