// Stand-in for the reCAPTCHA provider of firebase-appcheck (not served): the factory the app installs.
package com.google.firebase.appcheck.recaptcha

import com.google.firebase.appcheck.AppCheckProviderFactory

class RecaptchaAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        @JvmStatic fun getInstance(siteKey: String): RecaptchaAppCheckProviderFactory = RecaptchaAppCheckProviderFactory()
    }
}
