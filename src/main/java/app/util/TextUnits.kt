package app.util

/** Int.sp as a packed TextUnit, as V0.o_2.E. */
object TextUnits {
    @JvmStatic fun sp(value: Int): Long = V0.o_2.E(value)
}
