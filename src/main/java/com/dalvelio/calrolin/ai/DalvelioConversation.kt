/*
 * Groups a titled list of messages with the update time used for newest-first ordering.
 */
package com.dalvelio.calrolin.ai

import java.util.UUID

data class DalvelioConversation(
    val id: String = UUID.randomUUID().toString(),
    val title: String = "محادثة جديدة",
    val messages: List<DalvelioChatMessage> = emptyList(),
    val updatedAtMs: Long = System.currentTimeMillis()
)
