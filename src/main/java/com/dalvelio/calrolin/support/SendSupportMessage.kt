/*
 * Sends one support message in two stages: an optional attachment upload to the thread, then the
 * send call with the upload's URL, MIME type and name. An upload error stops before sending,
 * clears isSending and sets an Arabic error. After a send attempt, isSending is cleared either
 * way. Success resets the draft, the attachment and the SIM toggle; failure leaves them set.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.ai.DalvelioMediaAttachment
import com.dalvelio.calrolin.auth.DalvelioAuthHelper

/**
 * Uploads any pending attachment, then sends the support message,
 * updating the panel's send-state holders on success or failure.
 */
internal suspend fun sendSupportMessage(
    attToUpload: DalvelioMediaAttachment?,
    activeThreadId: String,
    context: Context,
    user: FirebaseUser,
    toSend: String,
    isEngineer: Boolean,
    simBrief: String,
    isSending: MutableState<Boolean>,
    sendError: MutableState<String?>,
    guestPhone: MutableState<String>,
    includeSim: MutableState<Boolean>,
    draftText: MutableState<String>,
    pendingAttachment: MutableState<DalvelioMediaAttachment?>
) {
    var finalUrl = ""
    var finalMime = ""
    var finalName = ""
    // A null attachment or blank base64 data skips the upload, and the message goes out with empty
    // URL, MIME type and name.
    if (attToUpload != null && attToUpload.base64Data.isNotBlank()) {
        val uploadAttempt = DalvelioLiveSupportRepository.uploadSupportAttachment(
            activeThreadId,
            attToUpload.displayName,
            attToUpload.mimeType,
            attToUpload.base64Data
        )
        uploadAttempt.onSuccess { (url, mime, name) ->
            finalUrl = url
            finalMime = mime
            finalName = name
        }
        val err = uploadAttempt.exceptionOrNull()
        if (err != null) {
            isSending.value = false
            sendError.value = "تعذّر رفع المرفق: ${err.localizedMessage}"
            return
        }
    }
    val savedName = DalvelioAuthHelper.getSavedGuestUsername(context)
    val persistedPhone = DalvelioAuthHelper.getSavedGuestPhone(context)
    // The saved guest phone wins; the typed phone is used only when the saved one is blank.
    val phone = persistedPhone.ifBlank { guestPhone.value }
    val deviceId = DalvelioAuthHelper.getOrCreateDeviceId(context)
    // The SIM brief is attached only when the toggle is on and the sender is not an engineer;
    // otherwise an empty string is sent.
    val simPayload = if (
        includeSim.value && !isEngineer
    ) simBrief else ""
    val attempt = DalvelioLiveSupportRepository.sendMessage(
        user,
        activeThreadId,
        toSend,
        simPayload,
        phone,
        savedName,
        deviceId,
        finalUrl,
        finalMime,
        finalName
    )
    isSending.value = false
    if (attempt.isSuccess) {
        draftText.value = ""
        pendingAttachment.value = null
        includeSim.value = false
    } else {
        // The generic retry text covers an exception with no localized message.
        val msg = attempt.exceptionOrNull()?.localizedMessage ?: "حاول مرة أخرى"
        sendError.value = "تعذّر الإرسال: $msg"
    }
}
