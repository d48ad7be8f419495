/*
 * Value type for one support call's audio, with its Base64 data, MIME type, duration, customer and
 * thread details, and creation time.
 */
package com.dalvelio.calrolin.support

data class SupportCallRecording(
    val id: String,
    val threadId: String,
    val customerName: String,
    val customerPhone: String,
    val recordedByRole: String,
    val mode: String,
    val engine: String,
    val durationSec: Int,
    val audioBase64: String,
    val audioMime: String,
    val createdAtMs: Long
)
