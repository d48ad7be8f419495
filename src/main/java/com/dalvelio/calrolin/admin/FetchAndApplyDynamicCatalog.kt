/*
 * Loads the dynamic catalog JSON from the Firestore document app_config/dynamic_catalog. If that
 * yields nothing, it tries an HTTP GET, and if that also fails it uses the last copy cached in
 * shared preferences. Any non-blank remote text overwrites the cache, so a later offline call can
 * still parse it. The parsed result sets latestDynamicNotes, is merged into the repository when it
 * holds any pumps, motors or inverters, and is then returned.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.google.firebase.firestore.FirebaseFirestore
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

internal suspend fun DalvelioDynamicCatalogSync.fetchAndApplyDynamicCatalog(context: Context, repository: PumpDatabaseRepository): DynamicCatalogPayload {
    val prefs = context.getSharedPreferences("dalvelio_dynamic_catalog_cache", Context.MODE_PRIVATE)
    val remoteJson =
        runCatching {
            // A Firestore error, a missing rawJson field or a blank one all become null through
            // getOrNull, which is what triggers the HTTP fallback.
            val snap = FirebaseFirestore.getInstance().collection("app_config").document("dynamic_catalog").get().await()
            snap.getString("rawJson")
                ?.trim()
                ?.takeIf { it.isNotBlank() }
        }.getOrNull() ?: withContext(Dispatchers.IO) { runCatching {
            // Fallback to the HTTP endpoint when Firestore has no usable catalog; off the main
            // thread, where Android refuses network calls.
            val base = System.getProperty("calrolin.host.support", "https://support-api.example").trim().trimEnd('/')
            val url = URL("$base/api/catalog/dynamic")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 5000
                readTimeout = 8000
            }
            try {
                // A non-2xx status gives null instead of throwing, so the cache is used. Timeouts
                // and other I/O errors are also turned into null by runCatching.
                if (conn.responseCode !in 200 until 300) {
                    return@runCatching null
                }
                conn.inputStream.bufferedReader().readText()
            } finally {
                // This runs on both the early-return path and the success path.
                conn.disconnect()
            }
        }.getOrNull() }
    val sourceJson =
        if (!remoteJson.isNullOrBlank()) {
            prefs.edit().putString("cached_catalog_json", remoteJson).apply()
            remoteJson
        } else {
            prefs.getString("cached_catalog_json", "").orEmpty()
        }
    val dynamicCatalog = DalvelioDynamicCatalogSync.parseDynamicCatalog(sourceJson)
    latestDynamicNotes = dynamicCatalog.notes
    // The merge is skipped only when all three lists are empty.
    if (dynamicCatalog.pumps.isNotEmpty() || dynamicCatalog.motors.isNotEmpty() || dynamicCatalog.inverters.isNotEmpty()) {
        repository.mergeDynamicAdditions(dynamicCatalog.pumps, dynamicCatalog.motors, dynamicCatalog.inverters)
    }
    return dynamicCatalog
}
