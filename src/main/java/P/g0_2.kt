package P

/** CompositionLocalMap, what Composer.currentCompositionLocalMap returns. */
typealias g0_2 = androidx.compose.runtime.CompositionLocalMap
