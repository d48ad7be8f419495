package lambdas

import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser

/** The sign-in gate's onSignedIn from the root (kind 1, the one the app builds): keeps the signed-in user and passes the gate. */
class ScrollToItemLambda(
    activity: android.app.Activity,
    private val userState: MutableState<FirebaseUser?>,
    private val gatePassed: MutableState<Boolean>,
    kind: Int
) : (FirebaseUser) -> Unit {
    override fun invoke(user: FirebaseUser) {
        userState.value = user
        gatePassed.value = true
    }
}
