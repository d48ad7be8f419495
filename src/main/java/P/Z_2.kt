package P

/** MutableFloatState; its R8 members k()/l(v) are floatValue get/set. */
typealias Z_2 = androidx.compose.runtime.MutableFloatState
