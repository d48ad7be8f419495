package app.main

import androidx.compose.runtime.State
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The root's LaunchedEffect block (keyed on the user) that runs [appUserHeartbeat]; the continuation slot stays unused. */
class AppUserHeartbeat(
    private val activity: android.app.Activity,
    private val userState: State<FirebaseUser?>,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = appUserHeartbeat(activity, userState)
}

/** Reports the current user to the catalog sync once a username or e-mail is known. */
suspend fun appUserHeartbeat(
    activity: android.app.Activity,
    userState: State<FirebaseUser?>
){
    // The saved guest name wins; otherwise the user's display name, then the part of the e-mail before '@'.
    val username = DalvelioAuthHelper.getSavedGuestUsername(activity)
        .ifBlank { userState.value?.displayName.orEmpty() }
        .ifBlank { userState.value?.email?.substringBefore("@").orEmpty() }
    val phone = DalvelioAuthHelper.getSavedGuestPhone(activity)
    val email = userState.value?.email.orEmpty()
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
