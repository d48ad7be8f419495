/*
 * Replaces the app lock settings document after requiring a signed-in user.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import java.util.Date

internal suspend fun saveAppLockConfigBody(
    lockedDevices: Set<String>,
    lockAll: Boolean,
    message: String
): Result<Unit> = runCatching {
    FirebaseAuth.getInstance().currentUser ?: error("يجب تسجيل الدخول بحساب المدير")
    // For example, [" ab12 ", "AB12", " "] becomes ["AB12", "AB12"], and the next line reduces it
    // to ["AB12"].
    val normalized = lockedDevices.map { it.trim().uppercase() }.filter { it.isNotBlank() }
    // distinct keeps the first occurrence, and any entries past 500 are dropped.
    val uniqueDevices = normalized.distinct().take(500)
    // Without merge options, this set replaces the whole document, dropping any field not listed
    // here.
    FirebaseFirestore.getInstance().collection("app_config").document("app_lock").set(
        hashMapOf(
            "lockAll" to lockAll,
            "lockedDevices" to uniqueDevices,
            "message" to message.trim().take(1000),
            "updatedAt" to Timestamp(Date())
        )
    ).await()
}
