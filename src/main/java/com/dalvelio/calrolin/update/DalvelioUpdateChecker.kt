/*
 * Checks remote JSON version manifests for a newer build and opens a chosen download link in
 * another app. checkForUpdate runs on the IO dispatcher and hands each candidate manifest URL to
 * fetchUpdateFromUrl, stopping at the first that yields a result. Any network, HTTP or parse
 * failure gives null, so the next source is tried. Hosts are read from system properties on every
 * access, so a changed property applies to the next check.
 */
package com.dalvelio.calrolin.update

import android.content.Context
import android.content.Intent
import android.net.Uri

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

object DalvelioUpdateChecker {
    private val primaryHost get() = System.getProperty("calrolin.host.updatesPrimary", "https://primary-updates.example")
    private val directHost get() = System.getProperty("calrolin.host.updatesDirect", "https://direct-updates.example")
    val R2_DIRECT_VERSION_URL get() = "$directHost/pump_version.json"
    val R2_DIRECT_APK_URL get() = "$directHost/pump_simulator_latest.apk"

    // Tries each version source in turn and returns the first newer release found.
    suspend fun checkForUpdate(): DalvelioUpdateInfo? = withContext(Dispatchers.IO) {
        // distinct keeps the same manifest from being fetched twice when both properties name the
        // same host.
        listOf("$primaryHost/pump_version.json".trim(), R2_DIRECT_VERSION_URL)
            .filter { it.isNotEmpty() }
            .distinct()
            .firstNotNullOfOrNull(::fetchUpdateFromUrl)
    }

    private fun fetchUpdateFromUrl(versionUrl: String): DalvelioUpdateInfo? {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(versionUrl).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 7_000
                readTimeout = 7_000
                useCaches = false
                setRequestProperty("Cache-Control", "no-cache")
                setRequestProperty("User-Agent", "PumpSimulatorApp/1.0.25")
            }
            // A non-2xx status means no update from this source, so the caller moves on.
            if (connection.responseCode !in 200..299) return null
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            // A missing or non-numeric versionCode becomes 0, which the threshold below rejects.
            val remoteCode = json.optInt("versionCode", 0)
            // Only versions newer than the installed build (26) count as updates.
            if (remoteCode <= 26) return null
            // An absent or blank versionName falls back to the code; for example, versionCode 27
            // with no name gives "27".
            val remoteName = json.optString("versionName", remoteCode.toString()).trim().ifEmpty { remoteCode.toString() }
            // Prefers the manifest's apkUrl and otherwise uses the primary host's APK path.
            val apkUrl = json.optString("apkUrl", "")
                .trim()
                .ifEmpty { "$primaryHost/pump_simulator_latest.apk".trim() }
                .ifEmpty { R2_DIRECT_APK_URL }
            val fallbackApkUrl = json.optString("fallbackApkUrl", "")
                .trim()
                .ifEmpty { R2_DIRECT_APK_URL }
            DalvelioUpdateInfo(
                versionCode = remoteCode,
                versionName = remoteName,
                apkUrl = apkUrl,
                fallbackApkUrl = fallbackApkUrl,
                releaseNotes = json.optString("releaseNotes", "").trim(),
            )
        } catch (error: Throwable) {
            // Catching Throwable turns a bad URL, a timeout or malformed JSON into null.
            null
        } finally {
            // Runs on every path, including the early returns.
            connection?.disconnect()
        }
    }

    fun openUpdateDownload(context: Context, apkUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).apply {
            // NEW_TASK lets this start from a non-Activity context, such as an application
            // context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException
        // to the caller.
        context.startActivity(intent)
    }
}
