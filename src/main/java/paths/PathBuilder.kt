package paths

/** PathBuilder(); [kind] is R8's class-merge tag (always 25 here) and selects nothing. */
fun PathBuilder(@Suppress("UNUSED_PARAMETER") kind: Int) = androidx.compose.ui.graphics.vector.PathBuilder()
