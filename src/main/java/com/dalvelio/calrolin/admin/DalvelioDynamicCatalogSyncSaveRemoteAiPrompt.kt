/*
 * Trims the admin's AI prompt and caps it at 6000 characters, then merges it with a fresh
 * timestamp into the shared support_staff config document; only after that write succeeds is
 * latestRemoteAiPrompt updated, so memory never gets ahead of Firestore.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.util.Date

internal suspend fun DalvelioDynamicCatalogSync.saveRemoteAiPrompt(promptText: String): Result<Unit> {
    return runCatching {
        val safePrompt = promptText.trim().take(6000)
        val staffRef = FirebaseFirestore.getInstance().collection("app_config").document("support_staff")
        staffRef.set(
            hashMapOf(
                "aiRemotePrompt" to safePrompt,
                "updatedAt" to Timestamp(Date())
            ),
            SetOptions.merge()
        ).await()
        com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync.latestRemoteAiPrompt = safePrompt
    }
}
