package V0

/** Int.sp as a packed TextUnit. */
val Int.sp: Long get() = o_2.E(this)
