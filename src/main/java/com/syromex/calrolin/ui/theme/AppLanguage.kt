package com.syromex.calrolin.ui.theme

/** The app's language: [code] is what the settings store, [label] what the language button shows. */
enum class AppLanguage(val code: String, val label: String) {
    AR("ar", "العربية"),
    EN("en", "English"),
}
