package app.main

import androidx.compose.runtime.State
import com.example.MainActivity
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.dalvelio.calrolin.auth.DalvelioAuthHelper

/** Reports the current user to the catalog sync once a username or e-mail is known. */
suspend fun appUserHeartbeat(
    activity: MainActivity,
    userState: State<FirebaseUser?>
){
    // The saved guest name wins; otherwise the user's c() value, then the part of e() before '@'.
    val username = DalvelioAuthHelper.getSavedGuestUsername(activity)
        .ifBlank { userState.value?.c().orEmpty() }
        .ifBlank { userState.value?.e()?.substringBefore("@").orEmpty() }
    val phone = DalvelioAuthHelper.getSavedGuestPhone(activity)
    val email = userState.value?.e().orEmpty()
    // A phone number alone never sends a heartbeat; a username or an e-mail is required.
    if (username.isNotBlank() || email.isNotBlank()) {
        DalvelioDynamicCatalogSync.registerAppUserHeartbeat(
            activity.applicationContext,
            username,
            phone,
            email
        )
    }
}
