/*
 * Renders the play or pause icon for a voice note bubble. Whether this note is the one playing
 * decides the glyph and its localized description, and whether the sender is the current user
 * decides the tint.
 */
package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import common.AppColors
import common.StringResources

/**
 * Both flags are fixed at construction, so the icon only changes when a new instance is built with
 * new values.
 */
internal class PlayVoiceNoteContent(
    val isPlayingThis: Boolean,
    val isMine: Boolean,
) {

    @Composable
    operator fun invoke() {
        // Pause shows while this note plays, and the play arrow shows otherwise.
        val icon: ImageVector = if (isPlayingThis) {
            Icons.Rounded.Pause
        } else {
            Icons.Rounded.PlayArrow
        }

        // The description follows the icon state.
        Icon(
            imageVector = icon,
            contentDescription = if (isPlayingThis) {
                StringResources.pick(
                    ar = "إيقاف المقطع الصوتي مؤقتاً",
                    en = "Pause voice note",
                )
            } else {
                StringResources.pick(
                    ar = "تشغيل المقطع الصوتي",
                    en = "Play voice note",
                )
            },
            modifier = Modifier.size(20.dp),
            tint = if (isMine) AppColors.bubbleMine else AppColors.bubbleOther,
        )
    }
}
