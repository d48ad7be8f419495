package app.util

/** Int.sp as a packed TextUnit, as V0.o_2.E, under the two names these callers use. */
object ParcelComposeHelpers {
    @JvmStatic fun sp(value: Int): Long = V0.o_2.E(value)

    @JvmStatic fun packIntAsFloat(value: Int): Long = V0.o_2.E(value)
}
