/*
 * Holds app lock flags, locked device strings and a message.
 */
package com.dalvelio.calrolin.admin

data class DalvelioAppLockStatus(
    val locked: Boolean = false,
    val lockAll: Boolean = false,
    val lockedDevices: Set<String> = emptySet(),
    val message: String = ""
)
