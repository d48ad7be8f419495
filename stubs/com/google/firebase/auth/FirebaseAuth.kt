// Stand-in for firebase-auth (not served): a plain in-process sign-in, the classes and members the app
// calls under their real names. Anonymous and Google sign-in always succeed; the Google account is set by
// the system properties calrolin.google.email and calrolin.google.name, and its email counts as verified.
// The signed-in user lasts for the process; auth state listeners are called on the main thread.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {
    fun interface AuthStateListener { fun onAuthStateChanged(auth: FirebaseAuth) }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set(value) { field = value; listeners.forEach(::notify) }

    fun addAuthStateListener(listener: AuthStateListener) { listeners += listener; notify(listener) }

    fun removeAuthStateListener(listener: AuthStateListener) { listeners -= listener }

    fun signInAnonymously(): Task<AuthResult> =
        signIn(FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), null, null, false, true))

    /** The stand-in reads no token: a Google credential signs in the Google account that is set. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = signIn(googleUser())

    /** Shows no provider page: the Google account that is set is signed in at once. */
    fun startActivityForSignInWithProvider(activity: Activity, federatedAuthProvider: FederatedAuthProvider): Task<AuthResult> =
        signIn(googleUser())

    fun signOut() { currentUser = null }

    private fun notify(listener: AuthStateListener) {
        Handler(Looper.getMainLooper()).post { if (listener in listeners) listener.onAuthStateChanged(this) }
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(object : AuthResult { override val user = user })
    }

    private fun googleUser(): FirebaseUser {
        val email = System.getProperty("calrolin.google.email", "user@example.com")
        val uid = UUID.nameUUIDFromBytes(email.toByteArray()).toString().replace("-", "").take(28)
        return FirebaseUser(uid, System.getProperty("calrolin.google.name", "Google User"), email, true, false)
    }

    companion object {
        private val instance = FirebaseAuth()
        @JvmStatic fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(
    val uid: String,
    displayName: String?,
    val email: String?,
    val isEmailVerified: Boolean,
    val isAnonymous: Boolean,
) {
    var displayName: String? = displayName
        private set

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        request.displayName?.let { displayName = it }
        return Tasks.forResult(null)
    }

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult("id-token-$uid"))
}

interface AuthResult { val user: FirebaseUser? }

class GetTokenResult internal constructor(val token: String?)

class UserProfileChangeRequest private constructor(internal val displayName: String?) {
    class Builder {
        private var displayName: String? = null
        fun setDisplayName(displayName: String?): Builder = apply { this.displayName = displayName }
        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName)
    }
}

open class AuthCredential internal constructor()

class GoogleAuthProvider private constructor() {
    companion object {
        @JvmStatic fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential()
    }
}

abstract class FederatedAuthProvider internal constructor()

class OAuthProvider private constructor() : FederatedAuthProvider() {
    class Builder internal constructor() { fun build(): OAuthProvider = OAuthProvider() }

    companion object {
        @JvmStatic fun newBuilder(providerId: String): Builder = Builder()
    }
}
