/*
 * Publishes an admin-supplied product catalog: it checks the JSON and the signed-in user,
 * overwrites the shared Firestore catalog document, then makes a backend push that cannot fail the
 * publish, and finally caches the text and merges it into the local repository. Parsing, the size
 * check and the sign-in check all run before any write. So bad input or a signed-out user changes
 * nothing. Any thrown exception from parsing, validation or the Firestore write ends up in the
 * returned Result, and the local cache and repository are then left untouched.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

/** ينشر كتالوج المضخات/المحركات/الإنفرترات إلى Firestore وواجهة الدعم، ثم يحفظه ويدمجه محلياً */
internal suspend fun publishDynamicCatalogBody(
    rawJson: String,
    context: Context,
    repository: PumpDatabaseRepository
): Result<String> = runCatching {
    // Malformed JSON throws here, and the outer runCatching turns that into a failed Result.
    val jsonObject = JSONObject(rawJson)
    val jsonStr = jsonObject.toString(2)
    // The limit is measured on the indented string that gets stored, not on the raw input, and
    // length counts UTF-16 characters, not bytes.
    require(jsonStr.length <= 590_000) {
        "حجم ملف المنتجات أكبر من الحد المسموح (590KB)"
    }
    val user = FirebaseAuth.getInstance().currentUser ?: error("يجب تسجيل الدخول بحساب المدير أولاً")
    FirebaseFirestore.getInstance().collection("app_config").document("dynamic_catalog").set(
        hashMapOf(
            "rawJson" to jsonStr,
            "updatedAt" to Timestamp(Date())
        )
    ).await()
    // فشل جلب الرمز أو الاتصال بالواجهة لا يُفشل النشر
    runCatching {
        // A null or blank token skips the backend POST entirely.
        user.getIdToken(false)
            .await()
            .token
            ?.takeIf { it.isNotBlank() }
            ?.let { token -> withContext(Dispatchers.IO) {
                // A JVM system property can override the host, and trailing slashes are trimmed so
                // the path joins with exactly one slash.
                val baseUrl = System.getProperty("calrolin.host.catalogBackend", "https://catalog-backend.example").trim().trimEnd('/')
                val url = URL("$baseUrl/api/admin/catalog")
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 5000
                conn.readTimeout = 8000
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.setRequestProperty("Authorization", "Bearer $token")
                try {
                    OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use {
                        // The compact form is sent here, not the indented jsonStr that is stored
                        // and cached.
                        it.write(jsonObject.toString())
                    }
                    // Reading the status forces the request to complete, but the code is
                    // discarded, so an error status still counts as a successful publish.
                    conn.responseCode
                } finally {
                    conn.disconnect()
                }
            } }
    }
    // The same preferences file holds first_seen_ms from the heartbeat function, so only this key
    // is written.
    context.getSharedPreferences("dalvelio_dynamic_catalog_cache", Context.MODE_PRIVATE)
        .edit().putString("cached_catalog_json", jsonStr).apply()
    // The payload is re-parsed from the stored text so that local data matches what was published,
    // and the notes are set before the repository merge.
    val payload = DalvelioDynamicCatalogSync.parseDynamicCatalog(jsonStr)
    DalvelioDynamicCatalogSync.latestDynamicNotes = payload.notes
    repository.mergeDynamicAdditions(payload.pumps, payload.motors, payload.inverters)
    "تم حقن ومزامنة (${payload.pumps.size} مضخة · ${payload.motors.size} محرك · ${payload.inverters.size} إنفرتر) لجميع المستخدمين بنجاح!"
}
