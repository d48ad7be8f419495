/*
 * Immutable record of one support chat message; the attachment and audio fields default to empty
 * strings or zero, so a plain text message need not pass them.
 */
package com.dalvelio.calrolin.support

data class SupportChatMessage(
    val id: String,
    val senderUid: String,
    val senderName: String,
    val senderRole: String,
    val text: String,
    val simulationSummary: String,
    val source: String,
    val createdAtMs: Long,
    val attachmentUrl: String = "",
    val attachmentName: String = "",
    val attachmentMime: String = "",
    val audioBase64: String = "",
    val audioDurationSec: Int = 0,
    val audioMime: String = ""
)
