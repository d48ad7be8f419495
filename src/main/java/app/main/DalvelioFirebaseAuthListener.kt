package app.main

import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseAuth

/** Keeps [userState] on the signed-in Firebase user; registered by [StateSetterCallback] kind 0. */
class DalvelioFirebaseAuthListener(private val userState: MutableState<Any?>) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        userState.value = auth.currentUser
    }
}
