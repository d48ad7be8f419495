/*
 * Writes the broadcast announcement document in app_config, merging so that fields not set here
 * are kept. Without a signed-in Firebase user it returns a failed Result, and every other error is
 * also returned in the Result instead of being thrown.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.tasks.await

internal suspend fun DalvelioDynamicCatalogSync.publishBroadcastAnnouncement(
    type: String,
    active: Boolean,
    imageBase64: String,
    title: String,
    body: String,
): Result<Unit> =
    runCatching {
        if (FirebaseAuth.getInstance().currentUser == null) {
            throw IllegalStateException("يجب تسجيل الدخول بحساب المدير")
        }
        val now = System.currentTimeMillis()
        val tPublish = type.trim().lowercase(Locale.ROOT)
        // For example, " Alert" becomes "alert". Any value other than greeting or alert becomes
        // "offer".
        val safeType = when (tPublish) {
            "greeting" -> "greeting"
            "alert" -> "alert"
            else -> "offer"
        }
        // The image is compressed and stored only for an active announcement with a non-blank
        // image. Otherwise the stored image is cleared.
        val safeBase64 =
            if (active && imageBase64.isNotBlank()) {
                DalvelioDynamicCatalogSync.compressBase64ImageForFirestore(imageBase64)
            } else {
                ""
            }
        // The id is "ann_" followed by the current millis. The title is cut to 200 characters and
        // the body to 3000, and imageUrl is always emptied.
        val data = hashMapOf(
            "id" to "ann_$now",
            "active" to active,
            "type" to safeType,
            "title" to title.trim().take(200),
            "body" to body.trim().take(3_000),
            "imageBase64" to safeBase64,
            "imageUrl" to "",
            "createdAtMs" to now,
            "updatedAt" to Timestamp(Date()),
        )
        FirebaseFirestore.getInstance()
            .collection("app_config")
            .document("broadcast_announcement")
            .set(data, SetOptions.merge())
            .await()
    }
