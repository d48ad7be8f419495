/*
 * Validates an optional Gemini key and merges it, with a timestamp, into the shared support_staff
 * config document. Only after that write succeeds is latestRemotePublicGeminiKey updated, and any
 * failure comes back as a failed Result.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.util.Date

internal suspend fun DalvelioDynamicCatalogSync.saveRemotePublicGeminiKey(rawKey: String): Result<Unit> {
    return runCatching {
        val cleanKeyStr = rawKey.trim()
        // An empty key skips this check, so an empty value gets stored. A 19-character key, or one
        // with another prefix, throws here before anything is written.
        if (cleanKeyStr.isNotEmpty() && (cleanKeyStr.length < 20 || !cleanKeyStr.startsWith("AIza"))) {
            throw IllegalArgumentException("يرجى إدخال مفتاح Google AI Studio صحيح يبدأ بـ AIza")
        }
        val staffRef = FirebaseFirestore.getInstance().collection("app_config").document("support_staff")
        staffRef.set(
            hashMapOf(
                "remotePublicGeminiKey" to cleanKeyStr,
                "updatedAt" to Timestamp(Date())
            ),
            SetOptions.merge()
        ).await()
        com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey = cleanKeyStr
    }
}
