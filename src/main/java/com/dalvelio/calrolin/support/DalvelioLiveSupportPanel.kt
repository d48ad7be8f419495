/*
 * Renders a live support chat in Compose, gating the user behind an identity step first: either
 * Google sign-in, or a guest username and phone. After that it shows either an engineer's list of
 * customer threads or a single chat thread. Inside a thread, messages from a live stream and from
 * a periodic Telegram reply poll are merged and sorted by time. A composer sends text, picked
 * files, a simulation summary and recorded voice notes through the support repository. Voice and
 * video calls pass through a notice dialog and a runtime permission request before the call
 * overlay opens. Incoming calls ring and offer Answer or Decline. All screen state is held in
 * remembered Compose values, so it is lost when the panel leaves composition.
 */
package com.dalvelio.calrolin.support

import android.Manifest
import android.content.Context
import android.net.Uri
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import com.google.firebase.auth.FirebaseUser
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.AppLanguage
import com.dalvelio.calrolin.ai.DalvelioMediaAttachment
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_1
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_12
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_2
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_3
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_4
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_5
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_6
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_7
import com.dalvelio.calrolin.support.ComposableSingletonsDalvelioLiveSupportPanelKt.lambda_8
import com.dalvelio.calrolin.support.DalvelioSupportVoiceNoteHelperKt.formatVoiceDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.AccentColor
import theme.AppFontFamily
import theme.ErrorColor
import theme.HighlightColor
import theme.LocalAppLanguage
import theme.LocalFePalette
import theme.OnPrimaryColor
import theme.PrimaryColor
import theme.localized

/**
 * Entry point of the panel. The pump UI state is used only to build the simulation brief, which
 * can travel with messages, voice notes and the WhatsApp contact links. Everything else comes from
 * the auth helper, the repositories and state remembered locally.
 */
@Composable
fun DalvelioLiveSupportPanel(
    state: PumpUiState,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val palette = LocalFePalette.current
    // Coroutines launched from click handlers run in this scope, so they are cancelled when the
    // panel leaves composition. A sign-in or send that is still in flight then never reaches the
    // state updates that follow it.
    val scope = rememberCoroutineScope()

    // Seeded once from the current session and reassigned only by the sign-in callbacks below.
    // Assigning it recomposes the panel, which re-runs the identity gate.
    val userState = remember { mutableStateOf(DalvelioAuthHelper.currentUser()) }
    val user by userState
    // Held separately from the text field because this value is passed to every send call. It also
    // serves as the phone fallback for the call overlay when no saved phone exists.
    val guestPhoneState = remember { mutableStateOf(DalvelioAuthHelper.getSavedGuestPhone(context)) }
    val guestPhone by guestPhoneState
    // Keyed on the simulation result and the motor recommendation it is built from, so the brief
    // is rebuilt only when the simulation changes and not on every recomposition. A blank brief
    // hides the attach toggle and makes attaching default to off.
    val simulationBrief = remember(state.simulationResult, state.motorAndInverterRecommendation) {
        DalvelioLiveSupportRepository.buildSimulationBrief(state)
    }

    // Not remembered, so it is re-evaluated on every recomposition. An identity saved during guest
    // sign-in therefore takes effect on the recomposition triggered by the new user value.
    val hasSupportIdentity = DalvelioAuthHelper.hasSupportIdentity(context, user)

    // Identity screen: shown until a Firebase session and a support identity both exist
    if (!hasSupportIdentity || user == null) {
        // Remembered inside the gate branch, so these fields are created only while the identity
        // screen is composed and are dropped once the chat view replaces it. The username is
        // prefilled from the last saved guest username.
        val guestUsernameState = remember { mutableStateOf(DalvelioAuthHelper.getSavedGuestUsername(context)) }
        var guestUsername by guestUsernameState
        // An editable copy of the phone. The shared guestPhone changes only after a successful
        // guest sign-in, so a failed attempt leaves the previously saved phone in use for sends.
        val phoneInputState = remember { mutableStateOf(guestPhone) }
        var phoneInput by phoneInputState
        // A single flag shared by both sign-in paths. It disables both buttons while either
        // request runs, so two sign-in coroutines never overlap from this screen.
        val authBusyState = remember { mutableStateOf(false) }
        val authBusy by authBusyState
        // Null or blank hides the error line. Each new attempt clears it before starting.
        val authErrorState = remember { mutableStateOf<String?>(null) }
        val authError by authErrorState

        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Full-size contact row, available before sign-in. It passes the username exactly as
            // currently typed, so WhatsApp messages carry whatever name is in the field at tap
            // time.
            SupportAndSalesContactRow(simulationBrief, guestUsername)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(palette.surface)
                    .border(1.4.dp, palette.accent.copy(alpha = 0.65f), RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    Icons.Filled.SupportAgent,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = palette.accent,
                )
                Text(
                    localized(
                        "\u062a\u062d\u062f\u064a\u062f \u0647\u0648\u064a\u062a\u0643 \u0644\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a \u0627\u0644\u0645\u0628\u0627\u0634\u0631",
                        "Identify Yourself for Live Support",
                    ),
                    color = palette.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    localized(
                        "\u0644\u0636\u0645\u0627\u0646 \u0648\u0635\u0648\u0644 \u0631\u062f \u0627\u0644\u0645\u0647\u0646\u062f\u0633 \u0625\u0644\u064a\u0643 \u0648\u062d\u062f\u0643 \u062f\u0627\u062e\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u060c \u064a\u0631\u062c\u0649 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0628\u062d\u0633\u0627\u0628 \u062c\u0648\u062c\u0644 \u0623\u0648 \u0625\u0646\u0634\u0627\u0621 \u0627\u0633\u0645 \u0645\u0633\u062a\u062e\u062f\u0645 \u062e\u0627\u0635 \u0628\u0643.",
                        "To ensure the engineer's reply reaches only you in-app, please sign in with Google or enter your username.",
                    ),
                    color = palette.textSecondary,
                    fontSize = 12.sp,
                )

                // Google path (startChatRequest). On success the new user value re-runs the
                // identity gate, and the chat view appears if the helper also reports a support
                // identity.
                Button(
                    onClick = SupportSessionAction(scope, context, authBusyState, userState, authErrorState),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !authBusy,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor, contentColor = Color.White),
                    content = lambda_1,
                )

                Text(
                    localized(
                        "\u2014 \u0623\u0648 \u0627\u0644\u0645\u062a\u0627\u0628\u0639\u0629 \u0643\u0632\u0627\u0626\u0631 \u0628\u0627\u0633\u0645 \u0645\u0633\u062a\u062e\u062f\u0645 \u2014",
                        "\u2014 Or continue as guest \u2014",
                    ),
                    color = palette.textSecondary,
                    fontSize = 11.sp,
                )

                // Edits only local state. Nothing is saved until the guest sign-in succeeds.
                OutlinedTextField(
                    value = guestUsername,
                    onValueChange = { guestUsername = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = lambda_2,
                    singleLine = true,
                )

                // No format check is applied to the phone here. Only the username length gates the
                // guest button.
                OutlinedTextField(
                    value = phoneInput,
                    onValueChange = { phoneInput = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = lambda_3,
                    singleLine = true,
                )

                // Guest path (launchCallAttempt). It follows the same busy and error handling as
                // the Google button, but it also carries the phone.
                Button(
                    onClick = {
                        launchCallAttempt(scope, guestUsernameState, phoneInputState, context, authBusyState, guestPhoneState, userState, authErrorState)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !authBusy && guestUsername.trim().length >= 2,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor, contentColor = PrimaryColor),
                ) {
                    // The spinner follows the shared busy flag. It therefore also appears in this
                    // button while a Google sign-in is running.
                    if (authBusy) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = HighlightColor,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            localized(
                                "\u0628\u062f\u0621 \u0627\u0644\u0645\u062d\u0627\u062f\u062b\u0629 \u0627\u0644\u0645\u0628\u0627\u0634\u0631\u0629",
                                "Start Live Chat",
                            ),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }

                // The null-or-blank check makes the non-null assertion below hold.
                if (!authError.isNullOrBlank()) {
                    Text(
                        authError!!,
                        color = ErrorColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
        // Returning here skips all of the chat state below. Recorder, player, polling and call
        // effects are created only once an identity exists.
        return
    }

    // Cannot be null here, because the gate above returns whenever user is null.
    val currentUser = user!!
    // This role decides the thread source, which side a message bubble aligns to, the role string
    // sent to the call overlay, and whether the simulation toggle is shown.
    val isEngineer = DalvelioAuthHelper.isSupportEngineer(currentUser)
    // Null means an engineer sees the thread list. A thread tap sets it and the back arrow clears
    // it. Customers never set it.
    val selectedThreadIdState = remember { mutableStateOf<String?>(null) }
    var selectedThreadId by selectedThreadIdState
    // Stored next to the id because the thread object is not kept after the tap: the row's name,
    // phone and email joined by " · ". The header and the call overlay both read it from here.
    val selectedCustomerNameState = remember { mutableStateOf("") }
    val selectedCustomerName by selectedCustomerNameState

    Column(modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(palette.surfaceVariant)
                .border(1.dp, palette.accent.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
                .padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the title column take the width the contact row leaves over, so a long
            // email is ellipsized instead of pushing the buttons off screen.
            Column(Modifier.weight(1f)) {
                Text(
                    if (isEngineer) {
                        localized(
                            "\u0648\u0636\u0639 \u0645\u0647\u0646\u062f\u0633 \u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a (\u0623\u0643\u0645\u064a \u0644\u0644\u0645\u0636\u062e\u0627\u062a)",
                            "Support Engineer Mode (Acme Pumps)",
                        )
                    } else {
                        localized(
                            "\u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a \u0627\u0644\u0645\u0628\u0627\u0634\u0631 \u2014 \u0623\u0643\u0645\u064a \u0644\u0644\u0645\u0636\u062e\u0627\u062a",
                            "Live Technical Support \u2014 Acme Pumps",
                        )
                    },
                    color = palette.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Shows the email if present, otherwise the display name, otherwise an empty line.
                Text(
                    currentUser.email ?: currentUser.displayName ?: "",
                    color = palette.textSecondary,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Compact variant. Here the customer name comes from the session display name, or
            // empty, rather than from the guest username field.
            SupportAndSalesContactRow(simulationBrief, currentUser.displayName ?: "", compact = true)
        }

        // The list appears only for an engineer with no thread selected. Customers and engineers
        // with a selection both fall through to the chat branch.
        if (isEngineer && selectedThreadId == null) {
            // Collection starts from an empty list, so the "no chats" placeholder shows until the
            // first emission arrives. The flow is remembered, so one listener serves every
            // recomposition.
            val threads by remember { DalvelioLiveSupportRepository.observeAllThreadsForEngineer() }
                .collectAsState(initial = emptyList())
            // Placeholder with a weight of 1, so it fills the space the list would occupy and
            // centres its text.
            if (threads.isEmpty()) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            Icons.Filled.SupportAgent,
                            contentDescription = null,
                            modifier = Modifier.size(40.dp),
                            tint = palette.accent,
                        )
                        Text(
                            localized(
                                "\u0644\u0627 \u062a\u0648\u062c\u062f \u0645\u062d\u0627\u062f\u062b\u0627\u062a \u0639\u0645\u0644\u0627\u0621 \u0628\u0639\u062f",
                                "No customer chats yet",
                            ),
                            color = palette.textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            localized(
                                "\u0633\u062a\u0638\u0647\u0631 \u0647\u0646\u0627 \u062c\u0645\u064a\u0639 \u0631\u0633\u0627\u0626\u0644 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 \u0641\u0648\u0631 \u0625\u0631\u0633\u0627\u0644\u0647\u0627 \u0648\u062a\u0635\u0644\u0643 \u0623\u064a\u0636\u0627\u064b \u0639\u0644\u0649 \u062a\u064a\u0644\u064a\u062c\u0631\u0627\u0645",
                                "Customer messages will appear here and also arrive on Telegram",
                            ),
                            color = palette.textSecondary,
                            fontSize = 12.sp,
                        )
                    }
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keys on threadId so rows keep their identity across updates. LazyColumn
                    // rejects duplicate keys, so thread ids must be unique within the emitted
                    // list.
                    // The row (ThreadItemContent) writes the id and the label in the same click, so
                    // the next composition has both when it switches to the chat branch.
                    items(threads.size, key = { threads[it].threadId }) { index ->
                        ThreadItemContent(threads, palette, selectedThreadIdState, selectedCustomerNameState)(this, index)
                    }
                }
            }
        } else {
            // An engineer uses the selected id, which is non-null because the branch above handles
            // the null case. A customer always uses their own uid, so each customer account maps
            // to exactly one thread.
            val activeThreadId = if (isEngineer) selectedThreadId!! else currentUser.uid
            // Live messages for this thread. A new id produces a new collection, starting again
            // from an empty list.
            val liveMessages by remember(activeThreadId) { DalvelioLiveSupportRepository.observeMessages(activeThreadId) }
                .collectAsState(initial = emptyList())
            // Keyed on the thread id, so switching threads throws away the previous thread's
            // Telegram replies instead of merging them into the new thread until the next poll.
            var telegramReplies by remember(activeThreadId) {
                mutableStateOf<List<SupportChatMessage>>(emptyList())
            }
            // Not keyed on the thread, so an unsent draft stays in the field when an engineer
            // moves to another thread.
            val draftTextState = remember { mutableStateOf("") }
            var draftText by draftTextState
            // Re-initialised whenever the brief changes. A new simulation result therefore turns
            // attaching back on, even after the user switched it off or a send cleared it.
            val attachSimulationState = remember(simulationBrief) { mutableStateOf(simulationBrief.isNotBlank()) }
            var attachSimulation by attachSimulationState
            // At most one pending attachment exists. A new pick replaces it, and it is cleared
            // only by Remove or by a successful text send.
            val pendingAttachmentState = remember { mutableStateOf<DalvelioMediaAttachment?>(null) }
            var pendingAttachment by pendingAttachmentState
            val showAttachMenuState = remember { mutableStateOf(false) }
            var showAttachMenu by showAttachMenuState
            // Shared by text sends and voice-note sends. It disables the mic and send buttons and
            // blocks the voice send button while any send runs.
            val isSendingState = remember { mutableStateOf(false) }
            var isSending by isSendingState
            // One error line serves sign-in-free actions: sending, recording, permissions, speech
            // input, playback and call start.
            val sendErrorState = remember { mutableStateOf<String?>(null) }
            var sendError by sendErrorState
            val listState = rememberLazyListState()
            val uriHandler = LocalUriHandler.current
            // Recorder and player are remembered for the life of this branch. The effect below
            // releases them whenever the thread changes or the branch leaves composition.
            val voiceRecorder = remember { DalvelioSupportVoiceRecorder() }
            val voicePlayer = remember { DalvelioSupportVoicePlayer() }
            var isRecordingVoice by remember { mutableStateOf(false) }
            var recordingSeconds by remember { mutableIntStateOf(0) }
            // Exists only to be read by message rows and incremented by the player's state callback
            // and the playback effect, so that playback state is redrawn.
            val playerUiTickState = remember { mutableIntStateOf(0) }
            var playerUiTick by playerUiTickState

            // onDispose runs when activeThreadId changes and when this branch leaves composition,
            // for example on the engineer's back arrow. A half-recorded note is discarded and
            // playback stops, and neither carries into another thread.
            @Suppress("UNCHECKED_CAST")
            DisposableEffect(activeThreadId, effect = SupportEffectHandler(0, voiceRecorder, voicePlayer) as DisposableEffectScope.() -> DisposableEffectResult)

            // Counts recording time; stops counting at 118 seconds
            LaunchedEffect(isRecordingVoice) {
                // The effect restarts each time isRecordingVoice changes, which cancels the
                // previous loop. Going false therefore just ends counting here.
                if (!isRecordingVoice) return@LaunchedEffect
                // Starts each recording from zero, even though startVoiceRecording also resets the
                // counter.
                recordingSeconds = 0
                while (isRecordingVoice && recordingSeconds < 118) {
                    // delay is cancellable. A restart caused by cancelling or sending the
                    // recording stops the loop at this suspension point.
                    delay(1000)
                    recordingSeconds += 1
                }
            }

            // Ticks while a voice note plays so its progress is redrawn
            LaunchedEffect(playerUiTick, voicePlayer.activeMessageId) {
                // playerUiTick is also a key, and the player bumps it when playback starts, pauses
                // or ends, so every change restarts the effect. The cycle is: wait 250 ms, bump,
                // restart. It ends once activeMessageId reads null at the start of a run.
                while (voicePlayer.activeMessageId != null) {
                    delay(250)
                    playerUiTick += 1
                }
            }

            // Used by both the mic button and the permission callback. It stops any playing note
            // first, so recording and playback never run together. Only a successful start
            // switches the composer to the recording bar.
            val startVoiceRecording: () -> Unit = {
                voicePlayer.stop()
                sendError = null
                voiceRecorder.start(context)
                    .onSuccess {
                        isRecordingVoice = true
                        recordingSeconds = 0
                    }
                    .onFailure {
                        isRecordingVoice = false
                        // The shown message is a fixed prefix followed by the exception's
                        // localized message, or by a fixed fallback when that message is null.
                        sendError = "\u062a\u0639\u0630\u0651\u0631 \u0628\u062f\u0621 \u0627\u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0635\u0648\u062a\u064a: " +
                            (it.localizedMessage
                                ?: "\u062a\u0623\u0643\u062f \u0645\u0646 \u0635\u0644\u0627\u062d\u064a\u0629 \u0627\u0644\u0645\u064a\u0643\u0631\u0648\u0641\u0648\u0646")
                    }
            }

            // On grant, recording starts straight from the callback, so the user does not have to
            // tap the mic a second time. On denial, a fixed message is shown.
            @Suppress("UNCHECKED_CAST")
            val micPermissionLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission(),
                SupportEffectHandler(1, startVoiceRecording, sendErrorState) as (Boolean) -> Unit,
            )

            // Images only. A cancelled pick returns null and is ignored. The attachment is built
            // inside a coroutine on the panel scope and replaces any earlier pending one
            // (onPhotoPicked).
            val photoPicker = rememberLauncherForActivityResult(
                ActivityResultContracts.PickVisualMedia(),
                SupportUriHandler(scope, context, pendingAttachmentState, 1),
            )

            // OpenDocument takes a MIME type array. It shares pendingAttachment with the photo
            // picker, so photos and files compete for the same single slot (onFilePicked).
            val filePicker = rememberLauncherForActivityResult(
                ActivityResultContracts.OpenDocument(),
                SupportUriHandler(scope, context, pendingAttachmentState, 0),
            )

            // Selects the speech recogniser language tag passed when voice to text is launched.
            val isEnglish = LocalAppLanguage.current == AppLanguage.EN

            // Takes the first result from the recogniser, trimmed. A cancelled or blank result is
            // ignored. Otherwise the text is appended after a space: a draft "Pump hums" plus
            // spoken "at night" becomes "Pump hums at night".
            val speechLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { res ->
                val spokenText = res.data
                    ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    ?.firstOrNull()
                    ?.trim()
                    .orEmpty()
                if (spokenText.isNotBlank()) {
                    draftText = if (draftText.isNotBlank()) "$draftText $spokenText" else spokenText
                }
            }

            // Polls engineer replies that arrived through Telegram
            LaunchedEffect(activeThreadId) {
                // Loops until the thread id changes or the branch leaves composition, either of
                // which cancels it at the delay. Each fetch replaces the whole reply list. The
                // period is the fetch time plus 4.5 seconds, not a fixed rate.
                while (true) {
                    telegramReplies = DalvelioLiveSupportRepository.fetchTelegramReplies(activeThreadId)
                    delay(4500)
                }
            }

            // Joins both sources and sorts them ascending by createdAtMs. sortedBy is stable, so
            // with equal timestamps live messages stay ahead of Telegram replies. Ids must be
            // unique across both lists, because the message list uses them as keys.
            val allMessages = remember(liveMessages, telegramReplies) {
                (liveMessages + telegramReplies).sortedBy { it.createdAtMs }
            }

            // The current call session for this thread, or null. It drives the incoming-call
            // banner and supplies the offer SDP when answering.
            val activeCall by remember(activeThreadId) { DalvelioSupportCallRepository.observeActiveCall(activeThreadId) }
                .collectAsState(initial = null)
            // Non-null shows the call overlay. Only launchCallNow sets it, and only the overlay's
            // end callback clears it.
            val activeCallModeState = remember { mutableStateOf<String?>(null) }
            var activeCallMode by activeCallModeState
            val callIsCallerState = remember { mutableStateOf(false) }
            var callIsCaller by callIsCallerState
            val callOfferSdpState = remember { mutableStateOf("") }
            var callOfferSdp by callOfferSdpState
            // Non-null shows the notice dialog. The permission callback reads this value to learn
            // which call mode was requested.
            val callRequestModeState = remember { mutableStateOf<String?>(null) }
            var callRequestMode by callRequestModeState
            // Records whether the pending request came from Answer (true) or from the Audio or
            // Video buttons (false).
            val isAnsweringCallState = remember { mutableStateOf(false) }
            var isAnsweringCall by isAnsweringCallState

            // Caller path: the call is started in the repository first, and the overlay opens only
            // on success, with an empty offer. Callee path: the overlay opens at once with the
            // offer SDP taken from the existing session.
            val launchCallNow: (String, Boolean, String) -> Unit = { modeToStart, isCaller, offerSdp ->
                if (isCaller) {
                    scope.launch {
                        launchCallNowAttempt(
                            context, activeThreadId, currentUser, isEngineer, modeToStart,
                            callIsCallerState, callOfferSdpState, activeCallModeState, sendErrorState,
                        )
                    }
                } else {
                    callIsCaller = false
                    callOfferSdp = offerSdp
                    activeCallMode = modeToStart
                }
            }

            // Fires after the system permission flow. A null mode means the dialog was already
            // dismissed, and the result is ignored.
            val callPermissionLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
            ) { grants ->
                val mode = callRequestMode ?: return@rememberLauncherForActivityResult
                val answering = isAnsweringCall
                // Clearing the mode closes the dialog before the call starts.
                callRequestMode = null
                // The grants map may omit a permission, so an existing grant is confirmed with
                // checkSelfPermission.
                val micGranted = grants[Manifest.permission.RECORD_AUDIO] == true ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                // Camera is required only for "video". For any other mode, such as "audio", this
                // evaluates to true without checking the camera.
                val cameraGranted = mode != "video" ||
                    grants[Manifest.permission.CAMERA] == true ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                if (micGranted && cameraGranted) {
                    // isCaller is the inverse of the answering flag. Audio and Video buttons start
                    // a new call. Answer joins with the session's offer, or with an empty offer if
                    // the session vanished while permissions were pending.
                    launchCallNow(mode, !answering, activeCall?.offerSdp ?: "")
                } else {
                    sendError =
                        "\u064a\u0631\u062c\u0649 \u0645\u0646\u062d \u0635\u0644\u0627\u062d\u064a\u0629 \u0627\u0644\u0645\u064a\u0643\u0631\u0648\u0641\u0648\u0646 \u0648\u0627\u0644\u0643\u0627\u0645\u064a\u0631\u0627 \u0644\u0628\u062f\u0621 \u0627\u0644\u0645\u0643\u0627\u0644\u0645\u0629"
                }
            }

            // The dialog is shown only while a request is pending. Continue asks for the
            // microphone, plus the camera when the mode is exactly "video". Cancel, or dismissing
            // the dialog, drops the request.
            callRequestMode?.let { modeReq ->
                AlertDialog(
                    onDismissRequest = { callRequestMode = null },
                    confirmButton = { CallModeButton(modeReq, callPermissionLauncher, isAnsweringCallState) },
                    dismissButton = { ConsentModeButton(callRequestModeState, palette) { CancelButtonContent(it) } },
                    title = {
                        Text(
                            if (modeReq == "video") {
                                localized(
                                    "\ud83d\udcf9 \u0645\u0643\u0627\u0644\u0645\u0629 \u0645\u0631\u0626\u064a\u0629 \u2014 \u0625\u0634\u0639\u0627\u0631 \u062c\u0648\u062f\u0629 \u0627\u0644\u062e\u062f\u0645\u0629",
                                    "\ud83d\udcf9 Video Call \u2014 Quality Notice",
                                )
                            } else {
                                localized(
                                    "\ud83d\udcde \u0645\u0643\u0627\u0644\u0645\u0629 \u0635\u0648\u062a\u064a\u0629 \u2014 \u0625\u0634\u0639\u0627\u0631 \u062c\u0648\u062f\u0629 \u0627\u0644\u062e\u062f\u0645\u0629",
                                    "\ud83d\udcde Voice Call \u2014 Quality Notice",
                                )
                            },
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    },
                    text = lambda_4,
                )
            }

            activeCallMode?.let { callMode ->
                val fallbackName = "\u0639\u0645\u064a\u0644"
                // An engineer uses the selected customer's name. A customer uses the saved guest
                // username, then the session display name, then the fallback.
                val customerName = if (isEngineer) {
                    selectedCustomerName.ifBlank { fallbackName }
                } else {
                    DalvelioAuthHelper.getSavedGuestUsername(context).ifBlank {
                        currentUser.displayName ?: fallbackName
                    }
                }
                // Read from storage on every composition. The in-memory guestPhone is used only
                // when nothing is saved.
                val savedGuestPhone = DalvelioAuthHelper.getSavedGuestPhone(context)
                val customerPhone = if (savedGuestPhone.isBlank()) guestPhone else savedGuestPhone
                // The label for the other party in the overlay. An engineer sees the customer's
                // name or a fixed label. A customer always sees the fixed support label.
                val peerName = if (isEngineer) {
                    selectedCustomerName.ifBlank {
                        "\u0639\u0645\u064a\u0644 \u0623\u0643\u0645\u064a \u0644\u0644\u0645\u0636\u062e\u0627\u062a"
                    }
                } else {
                    "\u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a \u2014 \u0623\u0643\u0645\u064a \u0644\u0644\u0645\u0636\u062e\u0627\u062a"
                }
                // These role strings match the senderRole values compared in the message list.
                val callRole = if (isEngineer) "engineer" else "customer"
                // Positional arguments. The final lambda clears activeCallMode, which removes the
                // overlay and lets the incoming-call banner appear again.
                DalvelioSupportCallOverlay(
                    activeThreadId,
                    currentUser,
                    peerName,
                    customerName,
                    customerPhone,
                    callRole,
                    callMode,
                    callIsCaller,
                    callOfferSdp,
                    { activeCallMode = null },
                )
            }

            // Keyed on the count, so the list scrolls to the newest item whenever the count
            // changes, including when a poll adds Telegram replies. Changes that keep the count do
            // not scroll.
            LaunchedEffect(allMessages.size) {
                if (allMessages.isNotEmpty()) {
                    listState.animateScrollToItem(allMessages.lastIndex)
                }
            }

            // Copied into a local val because a delegated property cannot be smart-cast. The null
            // checks below therefore narrow this local instead.
            val session = activeCall
            // Example: an engineer starts a video call. On the customer side the session's
            // callerUid differs from their uid and the status is "ringing", so the banner shows.
            // It hides again once this user's overlay opens.
            val showIncomingCall = activeCallMode == null &&
                session != null &&
                session.callerUid != currentUser.uid &&
                session.status in listOf("ringing", "active")

            // Plays the default ringtone while an incoming call is shown
            DisposableEffect(showIncomingCall) {
                // runCatching covers failures in getRingtone and play. A null ringtone means
                // nothing plays and there is nothing to stop.
                val ringtone = if (showIncomingCall) {
                    runCatching {
                        RingtoneManager.getRingtone(
                            context,
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                        )?.also { it.play() }
                    }.getOrNull()
                } else {
                    null
                }
                // Runs when showIncomingCall flips to false (answered, declined or ended) and when
                // the panel leaves composition, so the ringtone never outlives the banner.
                onDispose { stopConsentLoop(ringtone) }
            }

            // The null check is repeated so the compiler can treat session as non-null inside this
            // block. The boolean alone does not narrow it.
            if (showIncomingCall && session != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF0E6B3A))
                        .border(1.2.dp, HighlightColor, RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the first localized variant appends session.callerName. The English
                    // label has no name.
                    Text(
                        if (session.mode == "video") {
                            localized(
                                "\ud83d\udcf9 \u0645\u0643\u0627\u0644\u0645\u0629 \u0645\u0631\u0626\u064a\u0629 \u0648\u0627\u0631\u062f\u0629 \u0645\u0646 " + session.callerName,
                                "\ud83d\udcf9 Incoming Video Call",
                            )
                        } else {
                            localized(
                                "\ud83d\udcde \u0645\u0643\u0627\u0644\u0645\u0629 \u0635\u0648\u062a\u064a\u0629 \u0648\u0627\u0631\u062f\u0629 \u0645\u0646 " + session.callerName,
                                "\ud83d\udcde Incoming Voice Call",
                            )
                        },
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Answer does not join directly. It marks the request as answering and reuses
                    // the session's mode, so the same notice dialog and permission request run,
                    // with the camera included for video.
                    Button(
                        onClick = {
                            isAnsweringCall = true
                            callRequestMode = session.mode
                        },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = HighlightColor, contentColor = PrimaryColor),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                        content = lambda_5,
                    )
                    // Ends the session for this thread through the repository. The banner goes
                    // away once the observed session stops matching the incoming condition.
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                                endActiveCallSession(activeThreadId)
                            }
                        },
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                        content = lambda_6,
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (isEngineer) {
                    // Clearing the selection sends the engineer back to the list. The chat branch
                    // then leaves composition, which disposes its effects, stops recording and
                    // playback, and stops polling.
                    IconButton(
                        onClick = { selectedThreadId = null },
                        modifier = Modifier.size(32.dp),
                    ) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "\u0627\u0644\u0639\u0648\u062f\u0629 \u0644\u0644\u0642\u0627\u0626\u0645\u0629",
                            tint = palette.primary,
                        )
                    }
                    Text(
                        selectedCustomerName,
                        modifier = Modifier.weight(1f),
                        color = palette.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                } else {
                    Text(
                        localized(
                            "\u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0645\u0628\u0627\u0634\u0631 (\u0635\u0648\u062a / \u0641\u064a\u062f\u064a\u0648 \u0645\u0633\u062c\u0651\u0644 \u0644\u0644\u062c\u0648\u062f\u0629)",
                            "Live Support (Audio / Video QA)",
                        ),
                        modifier = Modifier.weight(1f),
                        color = palette.textSecondary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Starts an outgoing audio call request. The answering flag is cleared so the
                // permission callback takes the caller path.
                OutlinedButton(
                    onClick = {
                        isAnsweringCall = false
                        callRequestMode = "audio"
                    },
                    shape = RoundedCornerShape(10.dp),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Icon(
                        Icons.Filled.Call,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = Color(0xFF1E8E3E),
                    )
                    Text(
                        localized(" \u0635\u0648\u062a\u064a\u0629", " Audio"),
                        color = palette.primary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                // Same as the audio button, but the mode is "video", so the camera is also
                // requested.
                OutlinedButton(
                    onClick = {
                        isAnsweringCall = false
                        callRequestMode = "video"
                    },
                    shape = RoundedCornerShape(10.dp),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    VideoButtonContent(palette)
                }
            }

            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Intro row while both message sources are empty.
                if (allMessages.isEmpty()) {
                    item { StartChatIntro(palette) }
                }

                // Keyed by message id, so rows keep their state and position as polled replies are
                // merged in. Each bubble (MessageItemContent) reads the tick, so playback state is
                // redrawn while a voice note plays.
                items(
                    allMessages.size,
                    key = ItemKeyLookup(SupportChatMessage::id, allMessages),
                    contentType = ItemContentTypeLambda(NoContentType, allMessages),
                ) { index ->
                    MessageItemContent(
                        allMessages, isEngineer, currentUser, palette, voicePlayer, uriHandler, playerUiTickState, context, sendErrorState,
                    )(this, index)
                }

                // Shown only to customers, and only when the newest merged message is their own.
                // It disappears as soon as any reply sorts after it. The fixed string key must not
                // equal any message id.
                if (!isEngineer && allMessages.isNotEmpty() && allMessages.last().senderRole == "customer") {
                    item(key = "dalvelio_auto_reply_waiting") { AutoReplyNoteItem(palette)(this) }
                }
            }

            // Only customers see this toggle. For engineers, attachSimulation keeps its default,
            // which is based on whether a brief exists.
            if (simulationBrief.isNotBlank() && !isEngineer) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 2.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(palette.accent.copy(alpha = 0.14f))
                        .clickable { attachSimulation = !attachSimulation }
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        if (attachSimulation) {
                            localized(
                                "\u2713 \u0633\u064a\u062a\u0645 \u0625\u0631\u0641\u0627\u0642 \u0646\u062a\u064a\u062c\u0629 \u0627\u0644\u0645\u062d\u0627\u0643\u0627\u0629 \u0627\u0644\u062d\u0627\u0644\u064a\u0629 \u0645\u0639 \u0631\u0633\u0627\u0644\u062a\u0643",
                                "\u2713 Current simulation summary will be attached",
                            )
                        } else {
                            localized(
                                "\u0627\u0636\u063a\u0637 \u0644\u0625\u0631\u0641\u0627\u0642 \u0646\u062a\u064a\u062c\u0629 \u0627\u0644\u0645\u062d\u0627\u0643\u0627\u0629 \u0627\u0644\u062d\u0627\u0644\u064a\u0629",
                                "Tap to attach current simulation summary",
                            )
                        },
                        color = palette.textPrimary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // A single error line for all actions in the chat view. Each new send attempt clears
            // it.
            if (!sendError.isNullOrBlank()) {
                Text(
                    sendError!!,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 2.dp),
                    color = ErrorColor,
                    fontSize = 11.sp,
                )
            }

            // Shows the pending attachment's display name. Remove only clears the pending value
            // and sends nothing.
            pendingAttachment?.let { attachment ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 2.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(palette.primary.copy(alpha = 0.12f))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        localized(
                            "\ud83d\udcce \u0645\u0631\u0641\u0642 \u062c\u0627\u0647\u0632 \u0644\u0644\u0625\u0631\u0633\u0627\u0644: " + attachment.displayName,
                            "\ud83d\udcce Attachment ready: " + attachment.displayName,
                        ),
                        modifier = Modifier.weight(1f),
                        color = palette.textPrimary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Text(
                        localized("\u0625\u0632\u0627\u0644\u0629 \u2715", "Remove \u2715"),
                        modifier = Modifier.clickable { pendingAttachment = null },
                        color = ErrorColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // While recording, this bar replaces the text composer entirely, so typing and
            // attaching are unavailable until the note is sent or discarded.
            if (isRecordingVoice) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(ErrorColor.copy(alpha = 0.12f))
                        .border(1.5.dp, ErrorColor, RoundedCornerShape(24.dp))
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Discards the recording and resets the counter. Flipping the flag also ends
                    // the counting effect.
                    IconButton(
                        onClick = {
                            voiceRecorder.stopAndDiscard()
                            isRecordingVoice = false
                            recordingSeconds = 0
                        },
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(palette.surface),
                        content = lambda_7,
                    )
                    Text(
                        localized(
                            "\ud83d\udd34 \u062c\u0627\u0631\u064a \u062a\u0633\u062c\u064a\u0644 \u0645\u0642\u0637\u0639 \u0635\u0648\u062a\u064a \u00b7 " +
                                formatVoiceDuration(recordingSeconds),
                            "\ud83d\udd34 Recording voice note \u00b7 " + formatVoiceDuration(recordingSeconds),
                        ),
                        modifier = Modifier.weight(1f),
                        color = ErrorColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // Ignored while another send is running. Otherwise recording ends immediately,
                    // so the composer comes back even if encoding fails.
                    IconButton(
                        onClick = {
                            if (!isSending) {
                                isRecordingVoice = false
                                // On encode failure, the error shows the exception message or a
                                // fixed fallback. On success, the note is sent with the draft text,
                                // the brief when attaching is on, and the saved or current phone.
                                voiceRecorder.stopAndEncode()
                                    .onFailure {
                                        sendError = it.localizedMessage
                                            ?: "\u062a\u0639\u0630\u0651\u0631 \u062d\u0641\u0638 \u0627\u0644\u0645\u0642\u0637\u0639 \u0627\u0644\u0635\u0648\u062a\u064a"
                                    }
                                    .onSuccess { note ->
                                        isSending = true
                                        sendError = null
                                        // isSending is reset after either outcome. A voice send
                                        // leaves any pending attachment as it was.
                                        scope.launch {
                                            sendVoiceNoteReply(
                                                context, currentUser, activeThreadId, isEngineer, simulationBrief, note,
                                                guestPhoneState, draftTextState, attachSimulationState, isSendingState, sendErrorState,
                                            )
                                        }
                                    }
                            }
                        },
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(PrimaryColor),
                        content = lambda_8,
                    )
                }
            } else {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(palette.surface)
                        .border(1.2.dp, palette.accent.copy(alpha = 0.55f), RoundedCornerShape(24.dp))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The Box anchors the dropdown to the attach button, so the menu opens next to
                    // it.
                    Box {
                        IconButton(
                            onClick = { showAttachMenu = true },
                            modifier = Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .background(palette.surfaceVariant),
                            content = { AttachmentPickerContent(palette)() },
                        )
                        DropdownMenu(
                            expanded = showAttachMenu,
                            onDismissRequest = { showAttachMenu = false },
                        ) {
                            // Photo, File, and free-form speech in "en-US" or "ar-YE", depending on the
                            // app language; a failed speech launch is shown.
                            AttachMenuItems(photoPicker, filePicker, isEnglish, speechLauncher, showAttachMenuState, sendErrorState)
                        }
                    }

                    Box(Modifier.weight(1f)) {
                        // Checks for an empty draft, not a blank one. A draft of only spaces hides
                        // the placeholder but still cannot be sent.
                        if (draftText.isEmpty()) {
                            Text(
                                if (isEngineer) {
                                    localized(
                                        "\u0627\u0643\u062a\u0628 \u0631\u062f\u0643 \u0623\u0648 \u0633\u062c\u0651\u0644 \u0645\u0642\u0637\u0639\u0627\u064b \u0635\u0648\u062a\u064a\u0627\u064b...",
                                        "Write reply or record voice note...",
                                    )
                                } else {
                                    localized(
                                        "\u0627\u0643\u062a\u0628 \u0631\u0633\u0627\u0644\u062a\u0643 \u0623\u0648 \u0633\u062c\u0651\u0644 \u0645\u0642\u0637\u0639\u0627\u064b \u0635\u0648\u062a\u064a\u0627\u064b...",
                                        "Write message or record voice note...",
                                    )
                                },
                                color = palette.textSecondary,
                                fontSize = 13.sp,
                            )
                        }
                        // Grows to four lines, then scrolls inside the field.
                        BasicTextField(
                            value = draftText,
                            onValueChange = { draftText = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = TextStyle(
                                color = palette.textPrimary,
                                fontSize = 14.sp,
                                fontFamily = AppFontFamily,
                            ),
                            maxLines = 4,
                            cursorBrush = SolidColor(palette.primary),
                        )
                    }

                    // When the microphone is already granted, recording starts at once. Otherwise
                    // the permission launcher starts it from its callback.
                    IconButton(
                        onClick = {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                                PackageManager.PERMISSION_GRANTED
                            ) {
                                startVoiceRecording()
                            } else {
                                micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                            }
                        },
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(ErrorColor.copy(alpha = 0.12f)),
                        enabled = !isSending,
                        content = lambda_12,
                    )

                    // Uses isNotBlank, so a whitespace-only draft with no attachment keeps the
                    // button disabled and muted.
                    val canSend = !isSending && (draftText.isNotBlank() || pendingAttachment != null)
                    IconButton(
                        onClick = {
                            val text = draftText.trim()
                            val attachment = pendingAttachment
                            if (!((text.isEmpty() && attachment == null) || isSending)) {
                                isSending = true
                                sendError = null
                                // The attachment is uploaded first; the draft and the attachment
                                // are cleared only on success, so a failed send keeps them for a
                                // retry. isSending is reset after either outcome, which re-enables
                                // the send and mic buttons.
                                scope.launch {
                                    sendSupportMessage(
                                        attachment, activeThreadId, context, currentUser, text, isEngineer, simulationBrief,
                                        isSendingState, sendErrorState, guestPhoneState, attachSimulationState, draftTextState,
                                        pendingAttachmentState,
                                    )
                                }
                            }
                        },
                        modifier = Modifier
                            .size(38.dp)
                            .clip(CircleShape)
                            .background(if (canSend) PrimaryColor else palette.muted),
                        enabled = canSend,
                    ) {
                        // The spinner replaces the send icon for the whole duration of a text
                        // send.
                        if (isSending) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                color = Color.White,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Icon(
                                Icons.AutoMirrored.Filled.Send,
                                contentDescription = "\u0625\u0631\u0633\u0627\u0644",
                                modifier = Modifier.size(18.dp),
                                tint = OnPrimaryColor,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Two buttons, each opening a two-item menu for WhatsApp or a phone call. The menus are remembered
 * locally. Compact mode shrinks the padding, corner radius and font size, and uses shorter labels.
 */
@Composable
private fun SupportAndSalesContactRow(
    simulationBrief: String,
    customerName: String,
    compact: Boolean = false,
) {
    val context = LocalContext.current
    val supportMenuOpenState = remember { mutableStateOf(false) }
    var supportMenuOpen by supportMenuOpenState
    val salesMenuOpenState = remember { mutableStateOf(false) }
    var salesMenuOpen by salesMenuOpenState

    Row(
        horizontalArrangement = Arrangement.spacedBy(if (compact) 6.dp else 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The outer Box anchors the support menu below its button.
        Box {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(if (compact) 8.dp else 10.dp))
                    .background(Color(0xFF1E8E3E))
                    .clickable { supportMenuOpen = true }
                    .padding(
                        horizontal = if (compact) 9.dp else 14.dp,
                        vertical = if (compact) 6.dp else 8.dp,
                    ),
            ) {
                Text(
                    if (compact) {
                        localized("\u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a \u25be", "Support \u25be")
                    } else {
                        localized(
                            "\u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a (\u0648\u0627\u062a\u0633\u0627\u0628 / \u0627\u062a\u0635\u0627\u0644) \u25be",
                            "Tech Support (WhatsApp / Call) \u25be",
                        )
                    },
                    color = Color.White,
                    fontSize = if (compact) 11.sp else 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            DropdownMenu(
                expanded = supportMenuOpen,
                onDismissRequest = { supportMenuOpen = false },
            ) {
                // Each item closes the menu first. WhatsApp receives the customer name and brief
                // for the support message; Call dials the support number.
                SupportMenuContent(context, simulationBrief, customerName, supportMenuOpenState).invoke(this)
            }
        }

        // Same layout as the support button, but with a highlight background and a border.
        Box {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(if (compact) 8.dp else 10.dp))
                    .background(HighlightColor)
                    .border(1.dp, OnPrimaryColor, RoundedCornerShape(if (compact) 8.dp else 10.dp))
                    .clickable { salesMenuOpen = true }
                    .padding(
                        horizontal = if (compact) 9.dp else 14.dp,
                        vertical = if (compact) 6.dp else 8.dp,
                    ),
            ) {
                Text(
                    if (compact) {
                        localized("\u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a \u25be", "Sales \u25be")
                    } else {
                        localized(
                            "\u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a (\u0648\u0627\u062a\u0633\u0627\u0628 / \u0627\u062a\u0635\u0627\u0644) \u25be",
                            "Sales (WhatsApp / Call) \u25be",
                        )
                    },
                    color = OnPrimaryColor,
                    fontSize = if (compact) 11.sp else 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            DropdownMenu(
                expanded = salesMenuOpen,
                onDismissRequest = { salesMenuOpen = false },
            ) {
                // The same name and brief, but to the sales number, read at each tap.
                SalesMenuContent(context, simulationBrief, customerName, salesMenuOpenState).invoke(this)
            }
        }
    }
}

/** The guest sign-in click: the gate's busy and error lines, then signInGuestAndUpdate on [scope]. */
fun launchCallAttempt(
    scope: CoroutineScope,
    usernameInput: MutableState<String>,
    phoneInput: MutableState<String>,
    context: Context,
    authBusy: MutableState<Boolean>,
    guestPhone: MutableState<String>,
    activeUser: MutableState<FirebaseUser?>,
    authErr: MutableState<String?>,
) {
    authBusy.value = true
    authErr.value = null
    scope.launch { signInGuestAndUpdate(context, usernameInput, phoneInput, authBusy, guestPhone, activeUser, authErr) }
}

/** The Google sign-in click: the gate's busy and error lines, then signInWithGoogleAndUpdate on [scope]. */
fun startChatRequest(
    scope: CoroutineScope,
    context: Context,
    authBusy: MutableState<Boolean>,
    activeUser: MutableState<FirebaseUser?>,
    authErr: MutableState<String?>,
) {
    authBusy.value = true
    authErr.value = null
    scope.launch { signInWithGoogleAndUpdate(context, authBusy, activeUser, authErr) }
}

/** Releases the recorder and the player when the thread changes or the chat leaves composition. */
fun recorderPlayerEffect(
    recorder: DalvelioSupportVoiceRecorder,
    player: DalvelioSupportVoicePlayer,
    scope: DisposableEffectScope,
): DisposableEffectResult = RecorderPlayerDisposable(recorder, player)

/**
 * On grant, recording starts straight from the callback, so the user does not have to tap the mic
 * a second time. On denial, a fixed message is shown.
 */
fun onMicPermissionResult(startVoiceRecording: () -> Unit, sendError: MutableState<String?>, granted: Boolean) {
    if (granted) {
        startVoiceRecording()
    } else {
        sendError.value =
            "\u064a\u0631\u062c\u0649 \u0627\u0644\u0633\u0645\u0627\u062d \u0628\u0635\u0644\u0627\u062d\u064a\u0629 \u0627\u0644\u0645\u064a\u0643\u0631\u0648\u0641\u0648\u0646 \u0644\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u0645\u0642\u0627\u0637\u0639 \u0627\u0644\u0635\u0648\u062a\u064a\u0629"
    }
}

/** A picked photo (null when cancelled) becomes the pending attachment. */
fun onPhotoPicked(scope: CoroutineScope, context: Context, state: MutableState<DalvelioMediaAttachment?>, uri: Uri?) {
    if (uri != null) scope.launch { loadPickedPhotoAttachment(context, uri, state) }
}

/** A picked file (null when cancelled) becomes the pending attachment. */
fun onFilePicked(scope: CoroutineScope, context: Context, state: MutableState<DalvelioMediaAttachment?>, uri: Uri?) {
    if (uri != null) scope.launch { loadPickedFileAttachment(context, uri, state) }
}
