/*
 * Supplies the provider's Random by taking one from a ThreadLocalPool on each read.
 */
package app.random

import threading.ThreadLocalPool
import java.util.Random

class RandomSource : RandomProvider() {

    val pool = ThreadLocalPool(10)

    override val random: Random
        get() = pool.get() as Random
}
