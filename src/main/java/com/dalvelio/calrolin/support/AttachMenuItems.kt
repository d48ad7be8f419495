/*
 * Builds the attach menu's three entries and the actions behind them: an image picker, a document
 * picker and system speech-to-text. Each click handler is remembered against the values it reads,
 * so recomposition builds a new handler only when one of those changes. The launch helpers set
 * showAttachMenu to false before launching, so the dropdown is closed by the time the picker or
 * recognizer appears. A failed speech launch does not propagate; it becomes a localized message in
 * sendError.
 */
package com.dalvelio.calrolin.support

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Three items shown inside the attach menu (DropdownMenu):
 * Photo, File, Voice. Each one closes the menu before acting.
 */
@Composable
internal fun ColumnScope.AttachMenuItems(
    photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    filePicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    isEnLang: Boolean,
    speechToTextLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    showAttachMenu: MutableState<Boolean>,
    sendError: MutableState<String?>
) {
    val onPhotoClick = remember(photoPicker) {
        SupportLauncherAction(photoPicker, showAttachMenu, 0)
    }
    DropdownMenuItem(
        text = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_9,
        onClick = onPhotoClick
    )
    val onFileClick = remember(filePicker) {
        SupportLauncherAction(filePicker, showAttachMenu, 1)
    }
    DropdownMenuItem(
        text = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_10,
        onClick = onFileClick
    )
    // Keyed on isEnLang as well as the launcher, because the language picks the locale tag, prompt
    // and error text; without it, a language switch would keep the old language.
    val onSpeechClick = remember(isEnLang, speechToTextLauncher) {
        { recognizeSpeech(showAttachMenu, isEnLang, speechToTextLauncher, sendError) }
    }
    DropdownMenuItem(
        text = ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_11,
        onClick = onSpeechClick
    )
}

fun launchPhotoPicker(
    photoPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    showAttachMenu: MutableState<Boolean>
) {
    showAttachMenu.value = false
    // ImageOnly limits the system picker to still images, with no videos.
    photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}

fun launchFilePicker(
    filePicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    showAttachMenu: MutableState<Boolean>
) {
    showAttachMenu.value = false
    filePicker.launch(arrayOf("application/pdf", "image/*", "*/*"))
}

/**
 * Tries to launch the system speech-to-text activity; if launching
 * fails, a localized error is shown instead.
 */
private fun recognizeSpeech(
    showAttachMenu: MutableState<Boolean>,
    isEnLang: Boolean,
    speechToTextLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    sendError: MutableState<String?>
) {
    showAttachMenu.value = false
    // If launch throws, for example when no activity handles the speech action, the error is
    // caught here instead of crashing the click.
    val launched = kotlin.runCatching {
        val speechIntent = Intent("android.speech.action.RECOGNIZE_SPEECH")
        speechIntent.putExtra(
            "android.speech.extra.LANGUAGE_MODEL",
            "free_form"
        )
        // LANGUAGE and LANGUAGE_PREFERENCE get the same tag, so the recognizer is asked for either
        // English or Yemeni Arabic.
        speechIntent.putExtra(
            "android.speech.extra.LANGUAGE",
            if (isEnLang) "en-US" else "ar-YE"
        )
        speechIntent.putExtra(
            "android.speech.extra.LANGUAGE_PREFERENCE",
            if (isEnLang) "en-US" else "ar-YE"
        )
        speechIntent.putExtra(
            "android.speech.extra.PROMPT",
            if (isEnLang) {
                "Speak your support message..."
            } else {
                "تحدّث الآن لتحويل صوتك إلى رسالة دعم..."
            }
        )
        speechToTextLauncher.launch(speechIntent)
    }
    // By now the menu is already closed, so on failure the user sees only the error text.
    if (launched.isFailure) {
        sendError.value = if (isEnLang) {
            "Voice input not supported on this device"
        } else {
            "تحويل الصوت إلى نص غير متاح على هذا الجهاز"
        }
    }
}
