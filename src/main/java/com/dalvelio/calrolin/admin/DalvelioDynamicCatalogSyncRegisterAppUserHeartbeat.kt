/*
 * Upserts a per-device presence record in app_users, keyed by the device id cut to 64 characters.
 * A local first-seen time is kept and sent with every call.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import kotlinx.coroutines.tasks.await
import java.util.Date

/** يسجّل الجهاز في app_users مع أول فتح وآخر ظهور */
internal suspend fun registerAppUserHeartbeatBody(
    context: Context,
    name: String,
    phone: String,
    email: String
): Result<Void?> = runCatching {
    val deviceId = DalvelioAuthHelper.getOrCreateDeviceId(context)
    val nowMs = System.currentTimeMillis()
    val prefs = context.getSharedPreferences("dalvelio_dynamic_catalog_cache", Context.MODE_PRIVATE)
    // A stored value of 0 counts as unset. On the first call nowMs is saved and used, and later
    // calls return that saved value unchanged.
    val firstSeen = prefs.getLong("first_seen_ms", 0L).takeIf { it > 0L } ?: nowMs.also {
        prefs.edit().putLong("first_seen_ms", nowMs).apply()
    }
    // With merge, other fields on the document survive, but name, phone and email are overwritten
    // on every call.
    FirebaseFirestore.getInstance().collection("app_users").document(deviceId.take(64)).set(
        hashMapOf(
            "deviceId" to deviceId.take(64),
            "name" to name.trim().ifBlank { "زائر" }.take(120),
            "phone" to phone.trim().take(40),
            "email" to email.trim().take(180),
            "firstSeenMs" to firstSeen,
            "lastSeenMs" to nowMs,
            "updatedAt" to Timestamp(Date())
        ),
        SetOptions.merge()
    ).await()
}
