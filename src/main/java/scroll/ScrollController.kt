package scroll

/** CoroutineScope, under the name these callers use. */
typealias ScrollController = kotlinx.coroutines.CoroutineScope
