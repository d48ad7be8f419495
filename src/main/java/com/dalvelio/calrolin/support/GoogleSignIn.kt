/*
 * Runs Google sign-in and writes the outcome into Compose state: the user on success, or an error
 * message on failure.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.auth.DalvelioAuthHelper

internal suspend fun signInWithGoogleAndUpdate(
    context: Context,
    authBusy: MutableState<Boolean>,
    activeUser: MutableState<FirebaseUser?>,
    authErr: MutableState<String?>,
) {
    val result = DalvelioAuthHelper.signInWithGoogle(context)
    // Busy is cleared before either outcome is written.
    authBusy.value = false
    result.onSuccess { activeUser.value = it }
        .onFailure { authErr.value = it.localizedMessage ?: "Google sign-in failed" }
}
