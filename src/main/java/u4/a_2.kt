package u4

/** CoroutineScope. */
typealias a_2 = kotlinx.coroutines.CoroutineScope
