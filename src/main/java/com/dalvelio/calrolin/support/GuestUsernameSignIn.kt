/*
 * Signs in a guest from the typed username and phone, then writes the outcome into Compose state:
 * the trimmed phone and the user on success, or an error message on failure.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.auth.DalvelioAuthHelper

internal suspend fun signInGuestAndUpdate(
    context: Context,
    usernameInput: MutableState<String>,
    phoneInput: MutableState<String>,
    authBusy: MutableState<Boolean>,
    guestPhone: MutableState<String>,
    activeUser: MutableState<FirebaseUser?>,
    authErr: MutableState<String?>,
) {
    // Both inputs are read once, so edits made while the call is suspended don't change what gets
    // stored.
    val username = usernameInput.value
    val phone = phoneInput.value
    val result = DalvelioAuthHelper.signInGuestWithUsername(
        context,
        username,
        phone,
    )
    authBusy.value = false
    result.onSuccess {
        // The phone is stored trimmed, while the helper got the value as typed.
        guestPhone.value = phone.trim()
        activeUser.value = it
    }.onFailure { authErr.value = it.localizedMessage ?: "Invalid username" }
}
