/*
 * Immutable summary of one support thread, holding the last message and separate engineer and
 * customer unread counts; no field has a default, so every value must be passed.
 */
package com.dalvelio.calrolin.support

data class SupportThreadSummary(
    val threadId: String,
    val customerUid: String,
    val customerName: String,
    val customerEmail: String,
    val customerPhone: String,
    val lastMessage: String,
    val lastSenderRole: String,
    val simulationSummary: String,
    val unreadByEngineer: Int,
    val unreadByCustomer: Int,
    val updatedAtMs: Long
)
