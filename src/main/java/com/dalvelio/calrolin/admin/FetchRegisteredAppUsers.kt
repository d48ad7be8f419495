/*
 * Lists up to 500 entries from app_users for admin use, with the most recently seen first. Any
 * failure returns an empty list.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await

internal suspend fun DalvelioDynamicCatalogSync.fetchRegisteredAppUsersForAdmin(): List<RegisteredAppUser> =
    runCatching {
        val snap = FirebaseFirestore.getInstance()
            .collection("app_users")
            .orderBy("lastSeenMs", Query.Direction.DESCENDING)
            .limit(500)
            .get()
            .await()
        // A missing deviceId falls back to the document id, and a blank name to a fixed
        // placeholder name. Missing timestamps become 0.
        snap.documents.map { doc ->
            RegisteredAppUser(
                deviceId = doc.getString("deviceId") ?: doc.id,
                name = doc.getString("name").orEmpty().ifBlank { "زائر" },
                phone = doc.getString("phone").orEmpty(),
                email = doc.getString("email").orEmpty(),
                firstSeenMs = doc.getLong("firstSeenMs") ?: 0L,
                lastSeenMs = doc.getLong("lastSeenMs") ?: 0L,
            )
        }
    }.getOrDefault(emptyList())
