package B

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions

/** KeyboardActions(onDone, onGo); bit 0/1 of [defaults] set = onDone/onGo at their default, null. */
@Suppress("UNCHECKED_CAST")
fun i0_2(onDone: Function1<*, *>?, onGo: Function1<*, *>?, defaults: Int): KeyboardActions = KeyboardActions(
    onDone = if (defaults and 1 != 0) null else onDone as ((KeyboardActionScope) -> Unit)?,
    onGo = if (defaults and 2 != 0) null else onGo as ((KeyboardActionScope) -> Unit)?,
)
