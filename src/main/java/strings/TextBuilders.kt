/*
 * Routes TextBuilders.localized unchanged to localization.localized, which wraps the language pick
 * in a replace group.
 */
package strings

import androidx.compose.runtime.Composer

object TextBuilders {
    fun localized(group: Composer, key: Int, arabic: String, english: String, composer: Composer): String =
        localization.localized(group, key, arabic, english, composer)
}
