/*
 * Starts a call session for the active thread through the support call repository, giving the
 * caller's name and tagging the role as engineer or customer. On success the local user enters the
 * call as caller in the requested mode. On failure the call state is left untouched and sendError
 * gets the message instead.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.auth.DalvelioAuthHelper

internal suspend fun launchCallNowAttempt(
    context: Context,
    activeThreadId: String,
    currentUser: FirebaseUser,
    isEngineer: Boolean,
    modeToStart: String,
    inCallIsCaller: MutableState<Boolean>,
    inCallInitialOffer: MutableState<String>,
    inCallMode: MutableState<String?>,
    sendError: MutableState<String?>
) {
    // Without a saved guest name, use the account's name, then a role-based label.
    val callerNameForCall = DalvelioAuthHelper
        .getSavedGuestUsername(context)
        .ifBlank { currentUser.displayName }
        ?: if (isEngineer) "مهندس الدعم الفني" else "عميل"

    val result = DalvelioSupportCallRepository.startCallSession(
        threadId = activeThreadId,
        user = currentUser,
        callerName = callerNameForCall,
        callerRole = if (isEngineer) "engineer" else "customer",
        mode = modeToStart
    )
    if (result.isSuccess) {
        // On success this side is the caller, so any stored initial offer is cleared before the
        // mode is set.
        inCallIsCaller.value = true
        inCallInitialOffer.value = ""
        inCallMode.value = modeToStart
    } else {
        val message = result.exceptionOrNull()?.localizedMessage
        sendError.value = "تعذّر بدء المكالمة: $message"
    }
}
