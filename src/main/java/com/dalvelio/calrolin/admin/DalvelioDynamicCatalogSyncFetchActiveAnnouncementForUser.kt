/*
 * Reads the single broadcast_announcement document from the app_config collection in Firestore. It
 * returns an announcement only when the document is active, has a non-blank id and that id is not
 * the one stored as dismissed; any exception gives null.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

suspend fun DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(context: Context): DalvelioBroadcastAnnouncement? = try {
    val doc = FirebaseFirestore.getInstance().collection("app_config").document("broadcast_announcement").get().await()
    if (!doc.exists()) {
        null
    } else if (doc.get("active", Boolean::class.java) != true) {
        null
    } else {
        val id = doc.getString("id").orEmpty().trim()
        if (id.isEmpty()) {
            null
        } else {
            val prefs = context.getSharedPreferences("dalvelio_dynamic_catalog_cache", 0)
            // The id is non-empty here, so the empty default never matches.
            if (prefs.getString("dismissed_announcement_id", "").orEmpty() == id) {
                null
            } else {
                // Missing fields become empty strings, type falls back to "offer" and createdAtMs
                // falls back to 0.
                DalvelioBroadcastAnnouncement(
                    id = id,
                    active = true,
                    type = doc.getString("type").orEmpty().ifBlank { "offer" },
                    title = doc.getString("title").orEmpty(),
                    body = doc.getString("body").orEmpty(),
                    imageUrl = doc.getString("imageUrl").orEmpty(),
                    imageBase64 = doc.getString("imageBase64").orEmpty(),
                    createdAtMs = doc.getLong("createdAtMs") ?: 0L,
                )
            }
        }
    }
} catch (_: Throwable) {
    null
}
