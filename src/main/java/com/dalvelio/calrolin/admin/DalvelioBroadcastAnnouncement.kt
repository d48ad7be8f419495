/*
 * Carries one broadcast announcement as an immutable value.
 */
package com.dalvelio.calrolin.admin

/**
 * Equality, hashing and copy cover all eight constructor fields.
 */
data class DalvelioBroadcastAnnouncement(
    val id: String,
    val active: Boolean,
    val type: String,
    val title: String,
    val body: String,
    val imageUrl: String,
    val imageBase64: String = "",
    val createdAtMs: Long = 0L
)
