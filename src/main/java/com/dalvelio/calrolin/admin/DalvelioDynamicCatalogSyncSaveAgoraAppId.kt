/*
 * Stores the cleaned app id in the support_staff config and mirrors it in memory.
 */
package com.dalvelio.calrolin.admin

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.util.Date

/** يحفظ معرّف تطبيق Agora في إعدادات فريق الدعم ويحدّث القيمة المحلية. */
internal suspend fun saveAgoraAppIdBody(rawAppId: String): Result<Unit> = runCatching {
    val cleanAppId = rawAppId.trim().take(120)
    FirebaseFirestore.getInstance().collection("app_config").document("support_staff").set(
        hashMapOf(
            "agoraAppId" to cleanAppId,
            "updatedAt" to Timestamp(Date())
        ),
        SetOptions.merge()
    ).await()
    // This runs only after the write succeeds, because a failed await throws first and leaves the
    // old value.
    DalvelioDynamicCatalogSync.latestAgoraAppId = cleanAppId
}
