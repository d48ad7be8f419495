/*
 * Holds one chat message with its sender flag, text, attachments, cited web sources and creation
 * time, defaulting id and timestamp.
 */
package com.dalvelio.calrolin.ai

import java.util.UUID

data class DalvelioChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val isUser: Boolean,
    val text: String,
    val attachments: List<DalvelioMediaAttachment> = emptyList(),
    val webSources: List<DalvelioWebSource> = emptyList(),
    val timestampMs: Long = System.currentTimeMillis()
)
