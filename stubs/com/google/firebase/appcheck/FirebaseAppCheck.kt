// Stand-in for firebase-appcheck (not served): accepts the provider factory that the app installs and
// attests nothing, since no App Check server is called.
package com.google.firebase.appcheck

interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {
    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {}

    companion object {
        private val instance = FirebaseAppCheck()
        @JvmStatic fun getInstance(): FirebaseAppCheck = instance
    }
}
