/*
 * Records microphone audio to an AAC/MPEG-4 file in the cache directory and turns it into a Base64
 * voice note. Call start first, then either stopAndEncode to get the result or stopAndDiscard to
 * drop it. The recorder, output file and start time are shared between these calls, and each path
 * clears them.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Base64
import java.io.File

class DalvelioSupportVoiceRecorder {
    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var startedAtMs: Long = 0L

    fun start(context: Context): Result<Unit> = runCatching {
        // Starting again drops any recording in progress and deletes its file.
        stopAndDiscard()
        val file = File(context.cacheDir, "dalvelio_voice_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        try {
            mediaRecorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // These settings give 16 kHz sampling at 24 kbps, and recording is limited to 120
                // s, the same bound as the duration clamp in stopAndEncode.
                setAudioSamplingRate(16_000)
                setAudioEncodingBitRate(24_000)
                setMaxDuration(120_000)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Throwable) {
            runCatching { mediaRecorder.release() }
            runCatching { file.delete() }
            throw e
        }
        recorder = mediaRecorder
        outputFile = file
        startedAtMs = System.currentTimeMillis()
    }

    fun stopAndDiscard() {
        recorder?.let {
            runCatching { it.stop() }
            runCatching { it.release() }
        }
        recorder = null
        outputFile?.let { runCatching { it.delete() } }
        outputFile = null
    }

    fun stopAndEncode(): Result<RecordedVoiceNote> = runCatching {
        val rec = recorder ?: error("لا يوجد تسجيل نشط")
        val file = outputFile ?: error("ملف الصوت غير موجود")
        // Elapsed whole seconds are clamped to 1..120, for example 450 ms gives 0, which becomes
        // 1, and 130 s becomes 120.
        val durationSec = (((System.currentTimeMillis() - startedAtMs) / 1000L).toInt()).coerceIn(1, 120)
        // The release in finally clears the recorder even when stop() throws.
        try {
            rec.stop()
        } finally {
            runCatching { rec.release() }
            recorder = null
        }
        val bytes = try {
            if (!file.exists() || file.length() <= 0L) {
                error("التسجيل الصوتي قصير جداً")
            }
            file.readBytes()
        } finally {
            runCatching { file.delete() }
            outputFile = null
        }
        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        // 680,000 Base64 characters correspond to about 510,000 bytes of audio.
        if (base64.length > 680_000) {
            throw IllegalArgumentException("حجم المقطع الصوتي كبير جداً، يرجى تقصير المدة")
        }
        RecordedVoiceNote(
            base64Data = base64,
            durationSec = durationSec,
            mimeType = "audio/mp4"
        )
    }
}
