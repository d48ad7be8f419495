/*
 * Decides whether the app is blocked on this device by reading app_config/app_lock from Firestore.
 * If the document is missing or any step fails, it returns the default DalvelioAppLockStatus.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import java.util.Locale
import kotlinx.coroutines.tasks.await

internal suspend fun DalvelioDynamicCatalogSync.fetchAppLockStatus(context: Context): DalvelioAppLockStatus =
    runCatching {
        val deviceId = DalvelioAuthHelper.getOrCreateDeviceId(context).trim().uppercase(Locale.ROOT)
        val snap = FirebaseFirestore.getInstance().collection("app_config").document("app_lock").get().await()
        if (!snap.exists()) {
            DalvelioAppLockStatus()
        } else {
            val locked = snap.getBoolean("lockAll") ?: false
            // Entries are trimmed and upper-cased with Locale.ROOT, the same way as the device id
            // at 65, so an entry "ab12 " matches the device id "AB12". Non-string and blank
            // entries are dropped.
            val lockedList = (snap.get("lockedDevices") as? List<*>)
                ?.mapNotNull { (it as? String)?.trim()?.uppercase(Locale.ROOT)?.takeIf(String::isNotBlank) }
                ?.toSet()
                ?: emptySet()
            val message = snap.getString("message").orEmpty()
            // Locked when everything is locked or this device is listed
            val shouldBlock = locked || (deviceId.isNotBlank() && lockedList.contains(deviceId))
            DalvelioAppLockStatus(shouldBlock, locked, lockedList, message)
        }
    }.getOrElse {
        DalvelioAppLockStatus()
    }
