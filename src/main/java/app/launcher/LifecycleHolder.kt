/*
 * Holds a Lifecycle together with a mutable, untyped list of launchers.
 */
package app.launcher

import androidx.lifecycle.Lifecycle

class LifecycleHolder(val lifecycle: Lifecycle) {
    val launchers = ArrayList<Any?>()
}
