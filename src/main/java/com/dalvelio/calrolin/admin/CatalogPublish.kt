/*
 * Publishes the JSON held in catalogJson through DalvelioDynamicCatalogSync with the pump
 * repository, reporting progress in busyMessage and the outcome in statusMessage.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syromex.calrolin.data.PumpDatabaseRepository

internal suspend fun publishCatalogToAllUsers(
    context: Context,
    repository: PumpDatabaseRepository,
    busyMessage: MutableState<String?>,
    statusMessage: MutableState<String?>,
    catalogJson: MutableState<String>
) {
    busyMessage.value = "جاري حفظ ومزامنة الكتالوج لجميع المستخدمين..."
    statusMessage.value = null
    val result = DalvelioDynamicCatalogSync.publishDynamicCatalog(
        context = context,
        payloadJson = catalogJson.value,
        repository = repository
    )
    busyMessage.value = null
    // A failure shows the localized error text; on success the status becomes the returned value.
    statusMessage.value =
        result.exceptionOrNull()?.let { error -> "خطأ: ${error.localizedMessage}" }
            ?: result.getOrNull()
}
