package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.compose

/** The empty list item that keeps a gap before the results. */
object PlaceholderItem {
    @JvmStatic
    fun show(composer: Composer, changed: Int) = composer.compose { Spacer(Modifier.height(24.dp)) }
}
