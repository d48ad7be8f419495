/*
 * Plays one voice message at a time with a single MediaPlayer, keyed by activeMessageId.
 * togglePlay either pauses or resumes the player for the active message, or stops it and builds a
 * new player. The new player reads inline Base64 audio through a cache file, or streams an http
 * URL. Completion and error listeners release the player, clear the active id and call
 * onStateChanged so the caller can refresh. The position and duration queries report 0 for any
 * message that is not active.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import android.media.MediaPlayer
import android.util.Base64
import java.io.File

class DalvelioSupportVoicePlayer {
    private var mediaPlayer: MediaPlayer? = null
    var activeMessageId: String? = null
        private set

    /**
     * A paused active message reports false, because MediaPlayer.isPlaying is false while paused.
     */
    fun isPlaying(messageId: String): Boolean = activeMessageId == messageId && mediaPlayer?.isPlaying == true

    fun currentPositionMs(messageId: String): Int {
        if (activeMessageId != messageId) return 0
        // runCatching returns 0 instead of throwing when the player is in a state that rejects the
        // query.
        return runCatching { mediaPlayer?.currentPosition ?: 0 }.getOrElse { 0 }
    }

    fun durationMs(messageId: String): Int {
        if (activeMessageId != messageId) return 0
        return runCatching { mediaPlayer?.duration ?: 0 }.getOrElse { 0 }
    }

    fun stop() {
        mediaPlayer?.let {
            runCatching { if (it.isPlaying) it.stop() }
            runCatching { it.release() }
        }
        mediaPlayer = null
        activeMessageId = null
    }

    fun togglePlay(
        context: Context,
        messageId: String,
        audioBase64: String,
        audioUrl: String = "",
        audioMime: String = "audio/mp4",
        onStateChanged: () -> Unit
    ): Result<Unit> = runCatching {
        val current = mediaPlayer
        // Repeating the call for the loaded message only pauses or resumes it, so the position is
        // kept and the data is not reloaded.
        if (activeMessageId == messageId && current != null) {
            if (current.isPlaying) {
                current.pause()
            } else {
                current.start()
            }
            onStateChanged()
            return@runCatching
        }

        // Switching to another message releases the old player first, so at most one player is
        // alive.
        stop()
        val player = MediaPlayer()
        mediaPlayer = player
        if (audioBase64.isNotBlank()) {
            // Inline audio is cached in a file named after the sanitized message id
            val safeId = messageId.replace(Regex("[^a-zA-Z0-9_-]"), "_").take(48)
            // The extension follows the MIME type, for example "audio/ogg; codecs=opus" gives ogg,
            // "audio/webm" gives webm, and anything else gives m4a.
            val ext = when {
                audioMime.contains("webm", true) -> "webm"
                audioMime.contains("ogg", true) || audioMime.contains("opus", true) -> "ogg"
                else -> "m4a"
            }
            val file = File(context.cacheDir, "dalvelio_play_$safeId.$ext")
            // An existing non-empty cache file is reused, so replaying the same id skips Base64
            // decoding.
            if (!file.exists() || file.length() == 0L) {
                file.writeBytes(Base64.decode(audioBase64, Base64.DEFAULT))
            }
            player.setDataSource(file.absolutePath)
        } else if (audioUrl.startsWith("http")) {
            player.setDataSource(audioUrl)
        } else {
            player.release()
            error("لا يوجد ملف صوتي للتشغيل")
        }
        player.setOnCompletionListener {
            activeMessageId = null
            runCatching { it.release() }
            // The identity check stops a late callback from an old player clearing a newer player
            // that replaced it.
            if (mediaPlayer === it) {
                mediaPlayer = null
            }
            onStateChanged()
        }
        player.setOnErrorListener { mp, _, _ ->
            activeMessageId = null
            runCatching { mp.release() }
            if (mediaPlayer === mp) {
                mediaPlayer = null
            }
            onStateChanged()
            true
        }
        // prepare() blocks until the source is ready, and activeMessageId is set only after start
        // succeeds.
        player.prepare()
        player.start()
        activeMessageId = messageId
        onStateChanged()
    }.onFailure { if (activeMessageId != messageId) stop() }
}
