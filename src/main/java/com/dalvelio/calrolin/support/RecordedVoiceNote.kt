/*
 * Carries a recorded clip as Base64 audio with its duration and MIME type.
 */
package com.dalvelio.calrolin.support

data class RecordedVoiceNote(
    val base64Data: String,
    val durationSec: Int,
    val mimeType: String = "audio/mp4"
)
