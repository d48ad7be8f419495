/*
 * Hosts the Compose screen, sets up Firebase App Check with a reCAPTCHA provider, and registers
 * launchers for CSV and PDF export documents. onCreate initializes Firebase only when no app
 * exists yet, finds the site key by resource name at runtime, turns on edge-to-edge drawing,
 * builds the view model and sets ScreenContent as the UI. The PDF launcher copies the file held in
 * cacheFile to the chosen URI. The CSV launcher passes its result to a SaveFileCallback.
 */
package com.example

import com.google.firebase.appcheck.recaptcha.RecaptchaAppCheckProviderFactory
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import app.main.SaveFileCallback
import app.main.ScreenContent
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import java.io.File

class MainActivity : ComponentActivity() {

    lateinit var viewModel: PumpSimulatorViewModel

    var csvFileName: String? = null
    /**
     * The PDF launcher reads this when the picker returns, so it must already point at the
     * finished file; if it is null, nothing is written and no toast is shown.
     */
    var cacheFile: File? = null
    /**
     * The picker result goes to onActivityResult of a SaveFileCallback built with this activity.
     */
    val csvExportLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv"), SaveFileCallback(this, 0)::onActivityResult
    )

    val pdfExportLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri: Uri? ->
        uri?.let {
            val file = cacheFile
            if (file != null) {
                try {
                    // The copy streams the bytes, so the whole PDF is never held in memory. Both
                    // streams are closed by use, and any I/O exception leads to the error toast.
                    contentResolver.openOutputStream(it)?.use { output ->
                        file.inputStream().use { input ->
                            input.copyTo(output)
                        }
                    }
                    viewModel?.showToast("تم تصدير تقرير PDF بنجاح")
                } catch (e: Exception) {
                    viewModel?.showToast("خطأ أثناء حفظ تقرير PDF")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent

        // Initialize Firebase App Check with the reCAPTCHA site key from resources
        try {
            // The default FirebaseApp is initialized only if none exists, which avoids
            // initializing it twice.
            val firebaseApps = FirebaseApp.getApps(this)
            if (firebaseApps.isEmpty()) {
                FirebaseApp.initializeApp(this)
            }
            // getIdentifier returns 0 when no string has this name, so the build does not need the
            // resource to be declared.
            val resId = resources.getIdentifier("recaptcha_site_key", "string", packageName)
            if (resId != 0) {
                val siteKey = getString(resId)
                if (siteKey.isNotBlank()) {
                    val appCheck = FirebaseAppCheck.getInstance()
                    appCheck.installAppCheckProviderFactory(
                        RecaptchaAppCheckProviderFactory.getInstance(siteKey)
                    )
                    Log.d("AppCheckInit", "RecaptchaAppCheckProviderFactory installed.")
                } else {
                    Log.e("AppCheckInit", "recaptcha_site_key resource string is blank.")
                }
            } else {
                Log.e("AppCheckInit", "recaptcha_site_key string resource not found in package.")
            }
        } catch (e: Exception) {
            Log.e("AppCheckInit", "Failed to initialize Firebase App Check", e)
        }

        // Both scrims are transparent, and auto chooses light or dark bar icons from the system
        // theme.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
            )
        )

        viewModel = PumpSimulatorViewModel(
            repository = PumpDatabaseRepository.fromAndroidAssets(applicationContext),
        )

        setContent(content = ScreenContent(this, 0) as @Composable () -> Unit)
    }

}
