/*
 * Drives a live voice conversation screen from DalvelioLiveVoiceViewModel, where each new uiState
 * recomposes the layout and the current state (Connecting, Active, Idle or Error) decides which
 * controls appear. startSession checks the microphone permission and either starts the
 * conversation at once or launches the permission request. The launcher's callback in the overlay
 * then starts the conversation or reports the denial. The small top-level functions forward taps
 * and keyboard actions to the view model. typedPrompt is the only local state: onValueSelected
 * writes it, and submitTypedPromptOnKeyboardAction reads it and then clears it.
 */
package com.dalvelio.calrolin.ai

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import theme.LocalFePalette
import theme.localized

/**
 * The live voice conversation, shown over the assistant screen with its live view model: the voice
 * chips (before a session), status and timer, the error banner with Retry, interrupt while the
 * model speaks, mute and mic level, a typed prompt, start/end, and close (which also stops).
 * Leaving the composition stops the conversation.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DalvelioLiveVoiceOverlay(
    liveViewModel: DalvelioLiveVoiceViewModel,
    onDismiss: () -> Unit,
    eliteContextBlock: String? = null,
    englishOnly: Boolean = false,
) {
    val context = LocalContext.current
    val palette = LocalFePalette.current
    val primaryText = palette.ink
    val uiState = liveViewModel.uiState.collectAsState()
    // Read once per recomposition, so every branch below works from the same snapshot of the
    // state.
    val state = uiState.value
    // Remembered without a key, so the typed text survives recomposition but starts empty again
    // after the overlay leaves composition.
    val typedPrompt = remember { mutableStateOf("") }
    // Resolved during composition and captured by the launcher callback, which runs later when the
    // permission dialog returns.
    val permissionDenied = localized("يلزم إذن الميكروفون للمحادثة الصوتية.", "Microphone permission is needed for live voice.")
    // Started with the same context block and englishOnly flag as a direct start, so a start after
    // a granted dialog matches a start with the permission already held.
    val micPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) liveViewModel.startConversation(eliteContextBlock, englishOnly = englishOnly)
        else liveViewModel.reportPermissionDenied(permissionDenied)
    }
    val startOrRequestPermission = LiveVoiceOverlayAction(context, liveViewModel, eliteContextBlock, englishOnly, micPermissionLauncher)
    // Keyed on liveViewModel, so passing a different view model disposes this effect and runs it
    // again for the new one.
    DisposableEffect(liveViewModel, effect = AiLiveConfigBuilderLambda(liveViewModel, 2) as DisposableEffectScope.() -> DisposableEffectResult)

    Column(
        Modifier.fillMaxSize().background(palette.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                localized("المحادثة الصوتية المباشرة", "Live voice"),
                Modifier.weight(1f), color = primaryText, fontSize = 18.sp, fontWeight = FontWeight.Bold,
            )
            IconButton(onClick = AiOverlayActionLambda(liveViewModel, onDismiss, 1) as () -> Unit, content = StopButtonContent(primaryText.toLong()) as @Composable () -> Unit)
        }
        // For example, 125 elapsed seconds gives minutes 2 and seconds 5, shown as " 02:05".
        val minutes = state.elapsedSeconds / 60
        val seconds = state.elapsedSeconds % 60
        // Idle and Error show no status line here; Error gets its own banner below.
        when (state.state) {
            DalvelioLiveState.Connecting -> Text(localized("جارٍ الاتصال…", "Connecting…"), color = primaryText)
            // %02d pads to at least two digits without capping, so 6000 seconds shows as 100:00.
            DalvelioLiveState.Active -> Text(localized("متصل", "Live") + " %02d:%02d".format(minutes, seconds), color = primaryText)
            else -> {}
        }
        // Shown only before a session or after a failure, and hidden while connecting or live.
        AnimatedVisibility(
            visible = state.state is DalvelioLiveState.Idle || state.state is DalvelioLiveState.Error,
            content = dalvelioLiveVoiceOverlayLambda(uiState, liveViewModel, primaryText, palette.primary),
        )
        (state.state as? DalvelioLiveState.Error)?.let { error ->
            Column(Modifier.fillMaxWidth().background(Color(palette.warn.toULong()).copy(alpha = 0.12f), RoundedCornerShape(12.dp))) {
                (ErrorBannerContent(palette.warn, error.message, primaryText.toLong(), liveViewModel, startOrRequestPermission) as @Composable () -> Unit)()
            }
        }
        // The interrupt button, mute row and typed prompt exist only while the session is Active.
        if (state.state is DalvelioLiveState.Active) {
            // Offered only while the model is speaking, since that is the only time there is
            // speech to interrupt.
            if (state.isModelSpeaking) {
                Button(
                    onClick = { interruptSpeechOnTap(liveViewModel) },
                    content = InterruptButtonContent(palette.accentGold.toLong(), primaryText.toLong()) as @Composable RowScope.() -> Unit,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = liveViewModel::toggleMicMute) {
                    Text(if (state.isMicMuted) localized("إلغاء الكتم", "Unmute") else localized("كتم الميكروفون", "Mute"))
                }
                // When the mic is reported unavailable, a text label takes the place of the level
                // bar.
                if (state.micAvailable) LinearProgressIndicator(progress = { state.micLevel }, Modifier.weight(1f))
                else Text(localized("الميكروفون غير متاح", "Microphone unavailable"), color = primaryText)
            }
            OutlinedTextField(
                value = typedPrompt.value,
                onValueChange = { onValueSelected(typedPrompt, it) },
                modifier = Modifier.fillMaxWidth().testTag("dalvelio_live_voice_prompt"),
                placeholder = { Text(localized("اكتب سؤالك…", "Type a question…")) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { submitTypedPromptOnKeyboardAction(liveViewModel, typedPrompt, this) }),
            )
        }
        // Connecting also gets End, so a pending connection can be stopped before it goes live.
        if (state.state is DalvelioLiveState.Active || state.state is DalvelioLiveState.Connecting) {
            Button(onClick = liveViewModel::stopConversation) { Text(localized("إنهاء المحادثة", "End")) }
        } else {
            // Idle and Error both start through the permission-aware action rather than calling
            // startConversation directly.
            Button(onClick = startOrRequestPermission as () -> Unit) { Text(localized("ابدأ المحادثة", "Start")) }
        }
    }
}

/**
 * Reinterprets the bits of Color's packed 64-bit ULong value as a Long, for the content helpers
 * that take Long colours.
 */
private fun Color.toLong() = value.toLong()

/** Starts the conversation when the mic is allowed; otherwise asks for it (the result starts it or reports the denial). */
fun startSession(
    context: Context,
    viewModel: DalvelioLiveVoiceViewModel,
    eliteContextBlock: String?,
    englishOnly: Boolean,
    micPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    // Checked on every call, so once the permission has been granted the conversation starts
    // without a dialog.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
        viewModel.startConversation(eliteContextBlock, englishOnly = englishOnly)
    } else {
        // No start happens here; the launcher's result callback decides whether the conversation
        // starts.
        micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }
}

fun stopConversationAndDismiss(model: DalvelioLiveVoiceViewModel, onAction: Function0<*>) {
    // The conversation is stopped before the dismiss callback runs, so it is already ending when
    // the overlay closes.
    model.stopConversation()
    onAction.invoke()
}

fun interruptSpeechOnTap(liveViewModel: DalvelioLiveVoiceViewModel) = liveViewModel.interruptModelSpeech()

fun onValueSelected(state: MutableState<String>, value: String) {
    state.value = value
}

fun submitTypedPromptOnKeyboardAction(liveViewModel: DalvelioLiveVoiceViewModel, state: MutableState<String>, scope: KeyboardActionScope) {
    // The prompt is sent before the field is cleared, so the full text goes out.
    liveViewModel.sendLiveTextPrompt(state.value)
    state.value = ""
}

fun stopConversationOnDispose(liveViewModel: DalvelioLiveVoiceViewModel, scope: DisposableEffectScope): DisposableEffectResult =
    LiveVoiceDisposable(liveViewModel)
