/*
 * Reads a picked file as an attachment, sends it with the admin note for AI catalog extraction,
 * and puts the resulting JSON into the editor state. busyMessage is shown during the work and
 * statusMessage reports the outcome.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.dalvelio.calrolin.ai.DalvelioMediaAttachmentLoader

internal suspend fun extractCatalogFromFile(
    context: Context,
    uri: Uri,
    busyMessage: MutableState<String?>,
    statusMessage: MutableState<String?>,
    aiExtractNote: MutableState<String>,
    catalogJson: MutableState<String>
) {
    busyMessage.value = "جاري تحليل الملف واستخراج المنتجات بالذكاء الاصطناعي..."
    statusMessage.value = null
    val attachment = DalvelioMediaAttachmentLoader.loadFromUri(context = context, uri = uri)
    // An unreadable file ends here with an error status, before any extraction call is made.
    if (attachment == null) {
        busyMessage.value = null
        statusMessage.value = "تعذّر قراءة الملف المحدد."
        return
    }
    val note = aiExtractNote.value
    val result = DalvelioDynamicCatalogSync.extractCatalogJsonFromAttachment(
        attachment = attachment,
        adminNote = note
    )
    busyMessage.value = null
    // catalogJson is replaced only on success, so a failed extraction keeps the earlier editor
    // contents.
    if (result.isSuccess) {
        catalogJson.value = result.getOrThrow()
        statusMessage.value = "✓ تم استخراج المنتجات إلى محرر JSON بنجاح! راجعها ثم اضغط «حفظ ومزامنة لجميع المستخدمين»."
    }
    result.exceptionOrNull()?.let { error ->
        statusMessage.value = "تعذّر استخراج المنتجات: ${error.localizedMessage}"
    }
}
