/*
 * Sends a recorded voice note to a support thread and writes the outcome back into the caller's
 * Compose state.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.auth.DalvelioAuthHelper

internal suspend fun sendVoiceNoteReply(
    context: Context,
    user: FirebaseUser,
    activeThreadId: String,
    isEngineer: Boolean,
    simBrief: String,
    clip: RecordedVoiceNote,
    guestPhone: MutableState<String>,
    draftText: MutableState<String>,
    includeSim: MutableState<Boolean>,
    isSending: MutableState<Boolean>,
    sendError: MutableState<String?>,
) {
    val savedUsr = DalvelioAuthHelper.getSavedGuestUsername(context)
    val savedPhn = DalvelioAuthHelper.getSavedGuestPhone(context)
    // A saved guest phone wins, and the typed guestPhone value is used only when the saved one is
    // blank.
    val p = savedPhn.ifBlank { guestPhone.value }
    val deviceId = DalvelioAuthHelper.getOrCreateDeviceId(context)
    // The trimmed draft text goes with the audio, and the simulation summary is sent only if the
    // user opted in and is not an engineer.
    val res = DalvelioLiveSupportRepository.sendMessage(
        user = user,
        customerUid = activeThreadId,
        text = draftText.value.trim(),
        simulationSummary = if (includeSim.value && !isEngineer) simBrief else "",
        customerPhone = p,
        customerName = savedUsr,
        customerId = deviceId,
        audioBase64 = clip.base64Data,
        audioDurationSec = clip.durationSec,
        audioMime = clip.mimeType,
    )
    // Reset on both outcomes, before the result is checked.
    isSending.value = false
    if (res.isFailure) {
        val ex = res.exceptionOrNull()
        sendError.value = "تعذّر إرسال المقطع الصوتي: " + (ex?.localizedMessage ?: "حاول مرة أخرى")
    } else {
        // Only a successful send clears the draft and the include-simulation toggle, so a failed
        // send leaves them in place for a retry.
        draftText.value = ""
        includeSim.value = false
    }
}
