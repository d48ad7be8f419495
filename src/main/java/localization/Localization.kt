package localization

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import theme.pick

val appFontFamily = theme.AppFontFamily

@Composable fun localized(arabic: String, english: String): String = pick(arabic, english, currentComposer)
@Composable fun localizedText(arabic: String, english: String): String = pick(arabic, english, currentComposer)

/** The pick in its compiled form: inside a replace group with [key] of [group]. */
fun localized(group: Composer, key: Int, arabic: String, english: String, composer: Composer): String {
    group.startReplaceGroup(key)
    val text = pick(arabic, english, composer)
    group.endReplaceGroup()
    return text
}
