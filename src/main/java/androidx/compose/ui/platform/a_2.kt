package androidx.compose.ui.platform

import androidx.compose.ui.Modifier

/** Modifier.testTag. */
object a_2 {
    @JvmStatic fun a(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}
