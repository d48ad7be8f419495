/*
 * Normalizes an admin-edited staff list and merges it into the support_staff config document, both
 * as a plain email array and as name/email/Telegram entries. The Result reflects only that
 * Firestore write. After it, the same cleaned list is posted as JSON to the helpdesk API with the
 * signed-in user's ID token, on the IO dispatcher.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

internal suspend fun DalvelioDynamicCatalogSync.saveSupportStaff(staff: List<SupportStaffMember>): Result<Unit> {
    return runCatching {
        // Each entry is trimmed and truncated, and its email is lowercased so duplicates can be
        // compared; for a Telegram ID only its digits are kept. Entries whose email lacks "@" are
        // removed, only the first entry for each email is kept, and at most 30 remain.
        val cleaned = staff
            .map { SupportStaffMember(
                name = it.name.trim().take(80),
                email = it.email.trim().lowercase().take(180),
                telegramChatId = it.telegramChatId.trim().filter { ch -> ch.isDigit() }.take(30)
            ) }
            .filter { it.email.contains("@") }
            .distinctBy { it.email }
            .take(30)

        val staffRef = FirebaseFirestore.getInstance().collection("app_config").document("support_staff")
        // Both fields come from the same cleaned list, so emails and staffList stay in the same
        // order and length. Merge leaves fields such as salesPhone untouched.
        staffRef.set(
            hashMapOf(
                "emails" to cleaned.map { it.email },
                "staffList" to cleaned.map { m ->
                    hashMapOf(
                        "name" to m.name,
                        "email" to m.email,
                        "telegramChatId" to m.telegramChatId
                    )
                },
                "updatedAt" to Timestamp(Date())
            ),
            SetOptions.merge()
        ).await()

        // Best-effort push of the staff list to the support API; failures here are ignored.
        runCatching {
            // If no user is signed in, the push is skipped.
            val currentUser = FirebaseAuth.getInstance().currentUser ?: return@runCatching
            // Passing false returns the cached token unless it needs refreshing.
            val idToken = currentUser.getIdToken(false).await()?.token
            if (idToken.isNullOrBlank()) return@runCatching
            val arr = JSONArray()
            cleaned.forEach { m ->
                arr.put(JSONObject().put("name", m.name).put("email", m.email).put("telegramChatId", m.telegramChatId))
            }
            withContext(Dispatchers.IO) {
            // The trailing slash is trimmed so that the path joins without a double slash.
            val apiBase = System.getProperty("calrolin.host.helpdesk", "https://helpdesk.example").trim().trimEnd('/')
            val conn = (URL("$apiBase/api/admin/staff").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"; doOutput = true; connectTimeout = 5000; readTimeout = 8000
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("Authorization", "Bearer $idToken")
            }
            try {
                OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(JSONObject().put("staff", arr).toString()) }
                // Reading the response code makes the request actually complete, even though the
                // value is discarded.
                conn.responseCode
            } finally { conn.disconnect() }
            }
        }
    }
}
