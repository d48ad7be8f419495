/*
 * Immutable record of a staff member's name, email and an optional chat identifier.
 */
package com.dalvelio.calrolin.admin

data class SupportStaffMember(
    val name: String,
    val email: String,
    val telegramChatId: String = "",
)
