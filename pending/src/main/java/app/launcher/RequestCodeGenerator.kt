package app.launcher

import app.random.RandomHolder
import kotlin.jvm.functions.Function0

object RequestCodeGenerator : Function0<Int> {
    /**
     * 2147418112 + 65536 = 2^31, so the largest result is exactly Int.MAX_VALUE and never
     * overflows.
     */
    override fun invoke(): Int {
        // Random code in the range [65536, Int.MAX_VALUE]
        return RandomHolder.provider.random.nextInt(2147418112) + 65536
    }
}
