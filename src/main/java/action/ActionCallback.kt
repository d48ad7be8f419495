package action

/** CoroutineScope, under the name these callers use. */
typealias ActionCallback = kotlinx.coroutines.CoroutineScope
