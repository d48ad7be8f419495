package M

/** Typography. */
typealias g2_2 = androidx.compose.material3.Typography
