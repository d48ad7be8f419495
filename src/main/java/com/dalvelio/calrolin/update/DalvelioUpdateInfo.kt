/*
 * Carries one update's version code, display name, download URLs and optional release notes.
 */
package com.dalvelio.calrolin.update

data class DalvelioUpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val fallbackApkUrl: String = "https://downloads.example/pump_simulator_latest.apk",
    val releaseNotes: String = ""
)
