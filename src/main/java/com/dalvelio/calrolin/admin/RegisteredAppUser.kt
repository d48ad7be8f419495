/*
 * Immutable record pairing a device identifier with contact details and two timestamps defaulting
 * to zero.
 */
package com.dalvelio.calrolin.admin

data class RegisteredAppUser(
    val deviceId: String,
    val name: String,
    val phone: String,
    val email: String,
    val firstSeenMs: Long = 0L,
    val lastSeenMs: Long = 0L,
)
