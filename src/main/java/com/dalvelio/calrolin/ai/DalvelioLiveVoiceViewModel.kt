/*
 * Runs a two-way spoken conversation with a Gemini live model and exposes its progress as a
 * StateFlow of DalvelioLiveUiState. Microphone PCM at 16 kHz goes up, and 24 kHz PCM coming back
 * is played on an AudioTrack. startConversation picks one of two transports. With a stored user
 * API key it opens a raw OkHttp WebSocket that carries JSON messages, and the voice tools engine
 * answers tool calls. Without a key it opens a Firebase AI LiveSession. Once connected, the timer,
 * the mic capture loop and the optional greeting start, and inbound audio reaches
 * writePcmToSpeaker from receiveLoop or handleJson. The fields playbackHoldUntilElapsedMs and
 * ignoreIncomingAudioChunks are shared between the mic loop, playback and the receivers to keep
 * the exchange half-duplex, and cleanupSession tears everything down.
 */
package com.dalvelio.calrolin.ai

import android.app.Application
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.os.SystemClock
import android.util.Base64
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.Firebase
import com.google.firebase.ai.LiveGenerativeModel
import com.google.firebase.ai.ai
import com.google.firebase.ai.type.Content
import com.google.firebase.ai.type.GenerativeBackend
import com.google.firebase.ai.type.InlineData
import com.google.firebase.ai.type.InlineDataPart
import com.google.firebase.ai.type.LiveGenerationConfig
import com.google.firebase.ai.type.LiveServerContent
import com.google.firebase.ai.type.LiveSession
import com.google.firebase.ai.type.ResponseModality
import com.google.firebase.ai.type.SpeechConfig
import com.google.firebase.ai.type.Voice
import com.google.firebase.ai.type.content
import com.google.firebase.ai.type.liveGenerationConfig

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs
import kotlin.math.sqrt

private const val TAG = "DalvelioLiveVoiceVM"

/**
 * Model name passed to both transports, as the setup model for the direct socket and as the
 * Firebase liveModel name.
 */
const val DALVELIO_LIVE_MODEL_NAME = "gemini-3.8-live"

// Audio sample rates in Hz for microphone input and playback output.
private const val INPUT_SAMPLE_RATE = 16000

private const val OUTPUT_SAMPLE_RATE = 24000

/**
 * The state moves from Idle to Connecting, then to Active or Error, and returns to Idle through
 * stopConversation or clearError. Only one conversation runs at a time, and a session must be
 * cleaned up before resources are reused.
 */
class DalvelioLiveVoiceViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Internal so the companion's startConversationSession can drive state. Concurrent writers use
     * update or compareAndSet so that field changes made on IO threads are not lost.
     */
    internal val _uiState = MutableStateFlow(DalvelioLiveUiState())
    val uiState: StateFlow<DalvelioLiveUiState> = _uiState.asStateFlow()

    /**
     * Set only on the Firebase path. It stays null when the direct WebSocket is used, so senders
     * check directWebSocket first and fall back to this.
     */
    internal var activeSession: LiveSession? = null
    /**
     * Volatile because IO coroutines, such as the mic loop and text sends, read it while the
     * session start and cleanup write it.
     */
    @Volatile internal var directWebSocket: WebSocket? = null
    /**
     * This field, the two audio effects below and the recorder are all released together by
     * releaseAudioRecord, which nulls each field before releasing it.
     */
    @Volatile private var audioRecord: AudioRecord? = null
    @Volatile private var audioTrack: AudioTrack? = null
    @Volatile private var echoCanceler: AcousticEchoCanceler? = null
    @Volatile private var noiseSuppressor: NoiseSuppressor? = null

    /**
     * Each job is cancelled before being replaced, so at most one of each kind runs.
     * cleanupSession cancels all four.
     */
    private var micJob: Job? = null
    private var receiveJob: Job? = null
    private var speakingResetJob: Job? = null
    private var timerJob: Job? = null
    /**
     * Elapsed-realtime milliseconds until which playback counts as still audible. The mic loop
     * drops frames before this time so the speaker is not echoed back, and 0 means no hold.
     */
    @Volatile internal var playbackHoldUntilElapsedMs: Long = 0L
    /**
     * Set to true by interruptModelSpeech. While true, incoming audio chunks are discarded and the
     * mic gating is bypassed. It is cleared by turnComplete, a two-frame barge-in, a new text
     * prompt or cleanup.
     */
    @Volatile internal var ignoreIncomingAudioChunks: Boolean = false

    /**
     * Created only when the first direct-socket tool call arrives.
     */
    internal val voiceToolsEngine: DalvelioVoiceToolsEngine by lazy {
        DalvelioVoiceToolsEngine(application)
    }

    /**
     * A read timeout of 0 disables OkHttp's read timeout, so a socket that is quiet during long
     * silences stays open. The 20 s ping keeps the connection alive.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(20, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Only the state field changes, and the selected voice and other fields keep their values.
     */
    fun reportPermissionDenied(message: String) {
        _uiState.update {
            it.copy(
                state = DalvelioLiveState.Error(message),
            )
        }
    }

    /**
     * The voice is fixed for the whole session, because it is baked into the setup or generation
     * config. Changes made while Active or Connecting are ignored.
     */
    fun selectVoice(voice: DalvelioLiveVoiceOption) {
        if (_uiState.value.state is DalvelioLiveState.Active ||
            _uiState.value.state is DalvelioLiveState.Connecting
        ) {
            return
        }
        _uiState.update { it.copy(selectedVoice = voice) }
    }

    /**
     * Starts a live voice session unless one is already active or connecting.
     */
    fun startConversation(
        eliteContextBlock: String? = null,
        autoGreet: Boolean = true,
        englishOnly: Boolean = false,
    ) {
        val current = _uiState.value.state
        // Guards against starting twice. startConversationSession sets Connecting as its first
        // step.
        if (current is DalvelioLiveState.Active || current is DalvelioLiveState.Connecting) return

        // Read before launching, so a later selectVoice cannot change the voice of the session
        // being started.
        val voice = _uiState.value.selectedVoice
        viewModelScope.launch {
            startConversationSession(
                vm = this@DalvelioLiveVoiceViewModel,
                voice = voice,
                autoGreet = autoGreet,
                englishOnly = englishOnly,
                eliteContextBlock = eliteContextBlock,
            )
        }
    }

    /**
     * The state becomes Idle only after cleanup has finished. If this runs during Connecting,
     * startConversationSession sees the non-Connecting state after connecting and closes the new
     * session.
     */
    fun stopConversation() {
        viewModelScope.launch {
            cleanupSession()
            _uiState.update {
                it.copy(
                    state = DalvelioLiveState.Idle,
                    elapsedSeconds = 0,
                    micLevel = 0f,
                    isModelSpeaking = false,
                )
            }
        }
    }

    /**
     * The mic loop reads isMicMuted on every frame. While it is muted, frames are dropped rather
     * than sent, and the level meter reads 0.
     */
    fun toggleMicMute() {
        _uiState.update {
            it.copy(
                isMicMuted = !it.isMicMuted,
                micLevel = 0f,
            )
        }
    }

    /**
     * Stops current playback, then clears the ignore flag so the reply to this prompt is heard. A
     * prompt that is blank after trimming is ignored.
     */
    fun sendLiveTextPrompt(prompt: String) {
        val text = prompt.trim()
        if (text.isEmpty()) return
        interruptModelSpeech()
        ignoreIncomingAudioChunks = false

        // The direct socket is tried first. Only one transport is set per session, and with
        // neither one set the prompt is dropped.
        val socket = directWebSocket
        if (socket != null) {
            viewModelScope.launch(Dispatchers.IO) {
                sendTextPromptJson(text, socket)
            }
            return
        }

        val session = activeSession ?: return
        viewModelScope.launch(Dispatchers.IO) {
            session.sendTypedPrompt(text)
        }
    }

    /**
     * Cancels the pending speaking-off job and flushes queued audio. Later chunks of the
     * interrupted turn are discarded until the flag is cleared.
     */
    fun interruptModelSpeech() {
        speakingResetJob?.cancel()
        ignoreIncomingAudioChunks = true
        playbackHoldUntilElapsedMs = 0L
        flushAudioTrack()
        _uiState.update {
            it.copy(
                isModelSpeaking = false,
            )
        }
    }

    /**
     * Only the Error state is reset; any other state is left unchanged.
     */
    fun clearError() {
        if (_uiState.value.state is DalvelioLiveState.Error) {
            _uiState.update { it.copy(state = DalvelioLiveState.Idle) }
        }
    }

    /**
     * Opens the direct BidiGenerateContent socket and suspends until the listener completes
     * setupDeferred. The socket is returned only after setup succeeds.
     */
    internal suspend fun connectDirectLiveWebSocket(
        apiKey: String,
        voiceName: String,
        modelName: String,
        eliteContextBlock: String?,
    ): WebSocket {
        val host = System.getProperty("calrolin.host.gemini", "https://generativelanguage.googleapis.com").replaceFirst("http", "ws")
        val url = "$host/ws/google.ai.generativelanguage.v1beta.GenerativeService.BidiGenerateContent?key=$apiKey"
        val setupDeferred = CompletableDeferred<WebSocket>()
        val request = Request.Builder().url(url).build()
        val socket = okHttpClient.newWebSocket(
            request,
            ConnectDirectLiveWebSocketListener(
                modelName = modelName,
                voiceName = voiceName,
                viewModel = this@DalvelioLiveVoiceViewModel,
                systemPrompt = eliteContextBlock.orEmpty(),
                setupReady = setupDeferred,
            ),
        )
        return try {
            // On timeout, withTimeout throws TimeoutCancellationException.
            // startConversationSession treats that as an ordinary failure rather than a
            // cancellation.
            withTimeout(15_000L) {
                awaitSetupReady(setupDeferred)
            }
        } catch (e: Throwable) {
            // Any failure, timeout included, closes the half-open socket with the normal code 1000
            // before rethrowing, so it is not left open.
            socket.close(1000, "Setup failed")
            throw e
        }
    }

    /**
     * Captures 100 ms frames on IO and streams each one either as a JSON realtimeInput on the
     * socket or through the LiveSession. A null transport means frames are read but not sent.
     */
    internal fun startMicCaptureLoop(liveSession: LiveSession?, socket: WebSocket?) {
        micJob?.cancel()
        micJob = viewModelScope.launch(Dispatchers.IO) {
            val minBuffer = AudioRecord.getMinBufferSize(
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
            )
            // getMinBufferSize returns a negative error code for an unsupported configuration. In
            // that case the mic is marked unavailable and no recorder is created.
            if (minBuffer <= 0) {
                Log.w("DalvelioLiveVoiceVM", "AudioRecord invalid min buffer size: $minBuffer")
                _uiState.update { it.copy(micAvailable = false) }
                return@launch
            }

            // 6400 bytes holds 3200 samples, which is 200 ms at 16 kHz mono 16-bit, so the
            // recorder buffer is at least twice the read size.
            val bufferSize = minBuffer.coerceAtLeast(6400)
            val record = createBestAudioRecord(bufferSize)
            if (record == null) {
                Log.w("DalvelioLiveVoiceVM", "AudioRecord unavailable on this device/emulator")
                _uiState.update { it.copy(micAvailable = false) }
                return@launch
            }
            audioRecord = record

            // Echo cancellation and noise suppression are optional. Any failure to create or
            // enable them is swallowed and capture continues without them.
            runCatching {
                if (AcousticEchoCanceler.isAvailable()) {
                    echoCanceler = AcousticEchoCanceler.create(record.audioSessionId)?.apply {
                        enabled = true
                    }
                }
            }
            runCatching {
                if (NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(record.audioSessionId)?.apply {
                        enabled = true
                    }
                }
            }

            // 3200 bytes holds 1600 samples, which is 100 ms of 16 kHz mono 16-bit audio per read.
            val buffer = ByteArray(3200)
            try {
                record.startRecording()
                var bargeInFrames = 0

                while (isActive) {
                    val read = record.read(buffer, 0, buffer.size)
                    // A read of 0 bytes is simply retried. A negative value is an AudioRecord
                    // error code, which marks the mic unavailable and ends the loop.
                    if (read <= 0) {
                        if (read < 0) {
                            Log.w("DalvelioLiveVoiceVM", "AudioRecord read error: $read")
                            _uiState.update { it.copy(micAvailable = false, micLevel = 0f) }
                            break
                        }
                        continue
                    }

                    if (_uiState.value.isMicMuted) {
                        _uiState.update { it.copy(micLevel = 0f) }
                        continue
                    }

                    // The level is computed before gating so the barge-in check below can use it.
                    val normalizedLevel = computeNormalizedRms(buffer, read)
                    // Half-duplex: mic frames are dropped while the model's audio is playing
                    if (!ignoreIncomingAudioChunks &&
                        (_uiState.value.isModelSpeaking ||
                            SystemClock.elapsedRealtime() < playbackHoldUntilElapsedMs)
                    ) {
                        // Zeroing the meter keeps the UI from showing the speaker's own output as
                        // user speech.
                        _uiState.update { it.copy(micLevel = 0f) }
                        continue
                    }

                    _uiState.update { it.copy(micLevel = normalizedLevel) }

                    // After an interruption, two loud frames in a row let model audio through again
                    if (ignoreIncomingAudioChunks && normalizedLevel > 0.08f) {
                        bargeInFrames++
                        if (bargeInFrames >= 2) {
                            ignoreIncomingAudioChunks = false
                            bargeInFrames = 0
                        }
                    } else {
                        bargeInFrames = 0
                    }

                    // The buffer is reused by the next read, so each send gets its own copy. A
                    // short read is trimmed to exactly read bytes.
                    val payload = if (read == buffer.size) buffer.copyOf() else buffer.copyOf(read)
                    if (socket != null) {
                        // NO_WRAP keeps the base64 on one line inside the JSON string.
                        val b64 = Base64.encodeToString(payload, Base64.NO_WRAP)
                        val msg = JSONObject().put(
                            "realtimeInput",
                            JSONObject().put(
                                "audio",
                                JSONObject()
                                    .put("data", b64)
                                    .put("mimeType", "audio/pcm;rate=16000"),
                            ),
                        )
                        socket.send(msg.toString())
                    } else {
                        liveSession?.sendAudioRealtime(
                            InlineData(payload, "audio/pcm;rate=16000"),
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Rethrowing lets the job end as cancelled instead of marking the mic unavailable
                // on a normal stop.
                throw e
            } catch (e: Exception) {
                Log.w("DalvelioLiveVoiceVM", "Mic capture loop stopped", e)
                _uiState.update {
                    it.copy(
                        micAvailable = false,
                        micLevel = 0f,
                    )
                }
            } finally {
                // Runs on every exit path, whether cancelled, errored or broken by a read error,
                // so the recorder and effects are always released.
                releaseAudioRecord()
            }
        }
    }

    /**
     * Only one receive job runs at a time. A previous loop is cancelled before the new session's
     * loop starts.
     */
    internal fun startReceiveLoop(liveSession: LiveSession) {
        receiveJob?.cancel()
        receiveJob = viewModelScope.launch(Dispatchers.IO) {
            receiveLoop(liveSession)
        }
    }

    /**
     * Plays one PCM chunk and extends the playback hold. It returns without doing anything while
     * chunks are being ignored or when no track exists.
     */
    internal fun writePcmToSpeaker(pcm: ByteArray) {
        if (ignoreIncomingAudioChunks) return
        val track = audioTrack ?: return
        try {
            if (track.playState != AudioTrack.PLAYSTATE_PLAYING) {
                track.play()
            }
            // The data is 24 kHz mono 16-bit, so 48 bytes make 1 ms. A 9600-byte chunk gives 200
            // ms, and anything under 2880 bytes counts as 60 ms. With now = 10000 and a previous
            // hold of 0, the hold becomes 10000 + 200 + 500 = 10700.
            val chunkDurationMs = (pcm.size / 48L).coerceAtLeast(60L)
            playbackHoldUntilElapsedMs = maxOf(
                SystemClock.elapsedRealtime(),
                playbackHoldUntilElapsedMs - 300L,
            ) + chunkDurationMs + 500L
            _uiState.update { state ->
                state.copy(
                micLevel = 0f,
                isModelSpeaking = true,
                audioChunksReceived = state.audioChunksReceived + 1,
                )
            }
            // WRITE_BLOCKING waits until the track buffer has room. The calling IO or socket
            // thread is paced by playback speed.
            track.write(pcm, 0, pcm.size, AudioTrack.WRITE_BLOCKING)
            // The flag may have been set by an interruption during the blocking write. In that
            // case the hold is not extended and no speaking-off job is scheduled.
            if (!ignoreIncomingAudioChunks) {
                // Holds at least 550 ms past the moment the write returned. This covers audio
                // still queued in the track buffer.
                playbackHoldUntilElapsedMs = maxOf(
                    playbackHoldUntilElapsedMs,
                    SystemClock.elapsedRealtime() + 550L,
                )
                scheduleSpeakingOff()
            }
        } catch (e: Exception) {
            Log.w("DalvelioLiveVoiceVM", "AudioTrack write error", e)
        }
    }

    /**
     * Switches the audio mode back to normal and, only if the music stream is fully muted, raises
     * it to 70% of maximum. A maximum of 15 gives 10, and a maximum of 1 gives 0, which is raised
     * to 1.
     */
    internal fun ensureMediaVolumeAudible() {
        runCatching {
            val audioManager = getApplication<Application>().getSystemService(AudioManager::class.java)
                ?: return@runCatching
            audioManager.mode = AudioManager.MODE_NORMAL
            val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            if (current == 0 && max > 0) {
                val target = (max * 0.7f).toInt().coerceAtLeast(1)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0)
            }
        }.onFailure {
            Log.w("DalvelioLiveVoiceVM", "Could not adjust media audio stream", it)
        }
    }

    /**
     * Pause, flush and play drops all queued audio but leaves the track playing and ready for new
     * chunks. Clearing the hold lets the mic through at once.
     */
    internal fun flushAudioTrack() {
        playbackHoldUntilElapsedMs = 0L
        runCatching {
            audioTrack?.apply {
                pause()
                flush()
                play()
            }
        }
    }

    /**
     * Releases any existing track first, so repeated starts do not leak tracks.
     */
    internal fun initAudioTrack() {
        releaseAudioTrack()
        // The minimum is raised to at least 12000 bytes, which is 250 ms at 24 kHz mono 16-bit.
        // The track then gets four times that, at least 1 s of buffering.
        val minBuffer = AudioTrack.getMinBufferSize(
            24000,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
        ).coerceAtLeast(12000)

        audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(24000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build(),
            )
            .setBufferSizeInBytes(minBuffer * 4)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
            .apply {
                setVolume(AudioTrack.getMaxVolume())
                play()
            }
    }

    /**
     * Tries the sources in order of preference, VOICE_COMMUNICATION first, and returns the first
     * recorder that initialises. Constructor exceptions count as failure, and uninitialised
     * recorders are released before the next try.
     */
    private fun createBestAudioRecord(bufferSize: Int): AudioRecord? {
        val sources = listOf(
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            MediaRecorder.AudioSource.MIC,
        )
        for (source in sources) {
            val record = runCatching {
                AudioRecord(
                    source,
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                )
            }.getOrNull()
            if (record != null && record.state == AudioRecord.STATE_INITIALIZED) {
                return record
            }
            record?.release()
        }
        return null
    }

    /**
     * Computes RMS over little-endian 16-bit samples, scales it by 3.5 and clamps it to 0..1. For
     * example, bytes 0x00, 0x40 give sample 16384, which normalises to 0.5. A steady 0.5 signal
     * gives RMS 0.5, then 1.75, clamped to 1. The barge-in threshold of 0.08 is a raw RMS of about
     * 0.023.
     */
    private fun computeNormalizedRms(pcm: ByteArray, length: Int): Float {
        var sum = 0.0
        var samples = 0
        var i = 0
        // A trailing odd byte is ignored. An input shorter than two bytes yields 0.
        while (i + 1 < length) {
            // Little-endian signed 16-bit sample
            val sample = (pcm[i + 1].toInt() shl 8) or (pcm[i].toInt() and 0xFF)
            val normalized = abs(sample) / 32768.0
            sum += normalized * normalized
            samples++
            i += 2
        }
        if (samples == 0) return 0f
        return sqrt(sum / samples).times(3.5).toFloat().coerceIn(0f, 1f)
    }

    /**
     * Clears isModelSpeaking once the playback hold has passed. It polls instead of sleeping once
     * because later chunks can push the hold further out.
     */
    internal fun scheduleSpeakingOff() {
        speakingResetJob?.cancel()
        speakingResetJob = viewModelScope.launch {
            while (isActive) {
                val waitMs = playbackHoldUntilElapsedMs - SystemClock.elapsedRealtime()
                if (waitMs <= 0L) break
                // Sleeps at least 120 ms per check. A remaining 50 ms still waits 120 ms before
                // re-checking.
                delay(waitMs.coerceAtLeast(120L))
            }
            _uiState.update { it.copy(isModelSpeaking = false) }
        }
    }

    /**
     * Counts whole seconds from the moment the session became Active. Both start and stop reset
     * the count to 0.
     */
    internal fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                delay(1_000L)
                _uiState.update { it.copy(elapsedSeconds = it.elapsedSeconds + 1) }
            }
        }
    }

    /**
     * Picks the greeting text by the englishOnly flag and sends it as a model prompt. The socket
     * is used when present, otherwise the session.
     */
    internal fun triggerInitialGreeting(liveSession: LiveSession?, socket: WebSocket?, englishOnly: Boolean) {
        val greetingPrompt = if (englishOnly) {
            "Greet the user warmly now in English only with one short sentence as the Acme Live Voice Engineering Assistant and ask how you can help."
        } else {
            "\u0631\u062d\u0651\u0628 \u0628\u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0627\u0644\u0622\u0646 \u0628\u0627\u0644\u0644\u063a\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0641\u0642\u0637 \u0628\u062c\u0645\u0644\u0629 \u0642\u0635\u064a\u0631\u0629 \u0643\u0645\u0633\u0627\u0639\u062f \u0623\u0643\u0645\u064a \u0627\u0644\u0635\u0648\u062a\u064a \u0648\u0627\u0633\u0623\u0644\u0647 \u0643\u064a\u0641 \u062a\u0633\u0627\u0639\u062f\u0647."
        }
        viewModelScope.launch(Dispatchers.IO) {
            if (socket != null) sendTextPromptJson(greetingPrompt, socket)
            else if (liveSession != null) sendInitialGreeting(liveSession, greetingPrompt)
        }
    }

    /**
     * Each field is nulled before its object is released, so concurrent readers see null rather
     * than a released object. Release errors are ignored.
     */
    private fun releaseAudioRecord() {
        val ns = noiseSuppressor
        noiseSuppressor = null
        ns?.runCatching { release() }
        val aec = echoCanceler
        echoCanceler = null
        aec?.runCatching { release() }
        val record = audioRecord
        audioRecord = null
        if (record != null) {
            runCatching { record.stop() }
            runCatching { record.release() }
        }
    }

    private fun releaseAudioTrack() {
        val track = audioTrack
        audioTrack = null
        if (track != null) {
            runCatching {
                track.pause()
                track.flush()
                track.stop()
            }
            runCatching { track.release() }
        }
    }

    /**
     * Resets the shared flags, cancels every job, frees the audio hardware, closes the socket with
     * 1000, and finally closes the session on IO. A close error is only logged, so cleanup never
     * throws for it.
     */
    internal suspend fun cleanupSession() {
        ignoreIncomingAudioChunks = false
        playbackHoldUntilElapsedMs = 0L
        timerJob?.cancel()
        timerJob = null
        speakingResetJob?.cancel()
        speakingResetJob = null
        micJob?.cancel()
        micJob = null
        receiveJob?.cancel()
        receiveJob = null
        releaseAudioRecord()
        releaseAudioTrack()

        val ws = directWebSocket
        directWebSocket = null
        if (ws != null) {
            runCatching { ws.close(1000, "User stopped") }
        }

        val session = activeSession
        activeSession = null
        if (session != null) {
            try {
                withContext(Dispatchers.IO) {
                    session.closeSessionForCleanup()
                }
            } catch (e: Exception) {
                Log.w("DalvelioLiveVoiceVM", "Error closing live session", e)
            }
        }
    }

    /**
     * onCleared cannot suspend, and viewModelScope is already cancelled here. The session is
     * therefore closed on a separate IO scope.
     */
    override fun onCleared() {
        timerJob?.cancel()
        speakingResetJob?.cancel()
        micJob?.cancel()
        receiveJob?.cancel()
        releaseAudioRecord()
        releaseAudioTrack()
        runCatching { directWebSocket?.close(1000, "Cleared") }
        directWebSocket = null
        val session = activeSession
        activeSession = null
        if (session != null) {
            CoroutineScope(Dispatchers.IO).launch {
                runCatching { session.closeSessionForCleanup() }
            }
        }
    }

    /**
     * Collects server messages until the session ends or the job is cancelled. Only
     * LiveServerContent is handled.
     */
    private suspend fun receiveLoop(session: LiveSession) {
        try {
            session.receive().collect { message ->
                if (message is LiveServerContent) {
                    val now = SystemClock.elapsedRealtime()
                    // Audio counts as playing when it is not being ignored and either the speaking
                    // flag is set or the playback hold has not yet expired.
                    val toPlay = !ignoreIncomingAudioChunks && (
                        _uiState.value.isModelSpeaking || now < playbackHoldUntilElapsedMs
                        )
                    // An interruption flushes the track and clears isModelSpeaking while audio counts
                    // as playing.
                    if (message.interrupted && toPlay) {
                        flushAudioTrack()
                        while (true) {
                            val cur = _uiState.value
                            // The compare-and-set loop retries until the change is applied on top
                            // of the latest state, so concurrent updates from other threads are
                            // not overwritten.
                            if (_uiState.compareAndSet(cur, cur.copy(isModelSpeaking = false))) break
                        }
                    }
                    if (!ignoreIncomingAudioChunks) {
                        message.content?.parts?.forEach { part ->
                            when (part) {
                                is InlineDataPart -> {
                                    val mime = part.mimeType
                                    // A blank MIME type is treated as audio
                                    val audioPart = mime.startsWith("audio/", ignoreCase = true) || mime.isBlank()
                                    if (audioPart && part.inlineData.isNotEmpty()) {
                                        writePcmToSpeaker(part.inlineData)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                    // A finished turn clears the ignore flag so the next turn's audio plays, and
                    // schedules speaking-off after the hold.
                    if (message.turnComplete) {
                        ignoreIncomingAudioChunks = false
                        scheduleSpeakingOff()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("DalvelioLiveVoiceVM", "Error receiving from LiveSession", e)
            // Only an Active session moves to Error. A receive failure in any other state is
            // logged and the state is left as it is.
            if (_uiState.value.state is DalvelioLiveState.Active) {
                while (true) {
                    val cur = _uiState.value
                    val next = cur.copy(
                        state = DalvelioLiveState.Error(
                            e.localizedMessage ?: "انقطع الاتصال الصوتي بالخادم.",
                        ),
                    )
                    if (_uiState.compareAndSet(cur, next)) break
                }
            }
        }
    }

    /**
     * Tries realtime text first and falls back to a plain send. A failure of both is logged, and
     * cancellation is rethrown.
     */
    private suspend fun sendInitialGreeting(session: LiveSession, welcomeInstruction: String) {
        try {
            session.sendTextRealtime(welcomeInstruction)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            try {
                session.send(welcomeInstruction)
            } catch (e2: CancellationException) {
                throw e2
            } catch (e2: Exception) {
                Log.w("DalvelioLiveVoiceVM", "Failed to send initial greeting", e2)
            }
        }
    }

    private suspend fun LiveSession.closeSessionForCleanup() {
        close()
    }

    /**
     * Awaits the setup handshake for the direct-socket Live session.
     */
    private suspend fun <T> awaitSetupReady(
        setupReady: CompletableDeferred<T>,
    ): T = setupReady.await()

    /**
     * Runs each function call through voiceToolsEngine and replies with one toolResponse holding
     * all the results in order. Entries that are not objects are skipped. A missing id or name
     * becomes an empty string, and missing args are passed as null.
     */
    private fun handleDirectLiveToolCalls(
        functionCalls: JSONArray,
        ws: WebSocket,
    ) {
        var toolResponses: JSONArray = JSONArray()
        val n = functionCalls.length()
        for (i in 0 until n) {
            var call: JSONObject = functionCalls.optJSONObject(i) ?: continue
            var id: String = call.optString("id")
            var name: String = call.optString("name")
            var args: JSONObject? = call.optJSONObject("args")
            var result: JSONObject = voiceToolsEngine.executeToolCall(name, args)
            // Each response echoes the call's id and name. For example, a call
            // {"id":"a1","name":"x"} yields {"id":"a1","name":"x","response":{"result":…}}.
            toolResponses.put(
                JSONObject()
                    .put("id", id)
                    .put("name", name)
                    .put("response", JSONObject().put("result", result)),
            )
        }
        var toolResponseEnvelope: JSONObject =
            JSONObject().put(
                "toolResponse",
                JSONObject().put("functionResponses", toolResponses),
            )
        ws.send(toolResponseEnvelope.toString())
    }

    /**
     * Sends a typed prompt into an active direct Live socket.
     */
    private fun sendTextPromptJson(
        clean: String,
        ws: WebSocket,
    ) {
        // A typed prompt goes as realtimeInput text, the same envelope that carries mic audio.
        var message: JSONObject =
            JSONObject().put(
                "realtimeInput",
                JSONObject().put("text", clean),
            )
        ws.send(message.toString())
    }

    /**
     * Tries realtime text first and falls back to send. All failures are logged and none are
     * rethrown.
     */
    private suspend fun LiveSession.sendTypedPrompt(clean: String) {
        try {
            sendTextRealtime(clean)
        } catch (ce: CancellationException) {
            Log.w("DalvelioLiveVoiceVM", "Failed to send typed prompt to live session", ce)
        } catch (realtimeError: Exception) {
            // Fall back to a plain send when realtime text input fails
            try {
                send(clean)
            } catch (ce: CancellationException) {
                Log.w("DalvelioLiveVoiceVM", "Failed to send typed prompt to live session", ce)
            } catch (e: Exception) {
                Log.w("DalvelioLiveVoiceVM", "Failed to send typed prompt to live session", e)
            }
        }
    }

    /**
     * Connects on IO so the network handshake does not block the main thread.
     */
    private suspend fun startLiveSession(liveModel: LiveGenerativeModel): LiveSession =
        withContext(Dispatchers.IO) {
            liveModel.connect()
        }

    internal companion object {
        /**
         * A saved personal Gemini key opens the direct socket, which declares the voice tools;
         * without one the session goes through Firebase AI Logic's live model. A failure, the 15 s
         * setup timeout included, cleans up and ends in Error.
         */
        private suspend fun startConversationSession(
            vm: DalvelioLiveVoiceViewModel,
            voice: DalvelioLiveVoiceOption,
            autoGreet: Boolean,
            englishOnly: Boolean,
            eliteContextBlock: String?,
        ) {
            // micAvailable is reset to true so a mic failure from an earlier session does not
            // carry over.
            vm._uiState.update { it.copy(state = DalvelioLiveState.Connecting, elapsedSeconds = 0, micAvailable = true) }
            try {
                vm.ensureMediaVolumeAudible()
                vm.initAudioTrack()
                // A non-null key selects the direct socket. That path starts no receive loop here
                // because incoming socket messages go to the listener.
                val userKey = DalvelioUserApiKeyStore.getUserApiKey(vm.getApplication())
                var session: LiveSession? = null
                if (userKey != null) {
                    vm.directWebSocket = vm.connectDirectLiveWebSocket(userKey, voice.voiceName, DALVELIO_LIVE_MODEL_NAME, eliteContextBlock)
                } else {
                    session = vm.startLiveSession(
                        Firebase.ai(backend = GenerativeBackend.googleAI()).liveModel(
                            modelName = DALVELIO_LIVE_MODEL_NAME,
                            generationConfig = liveGenerationConfig { configureLiveGeneration(voice, this) },
                            systemInstruction = eliteContextBlock?.let { content { addPromptText(it, this) } },
                        ),
                    )
                    vm.activeSession = session
                    vm.startReceiveLoop(session)
                }
                // Stopped (or closed) while connecting: the new session is closed again.
                if (vm._uiState.value.state != DalvelioLiveState.Connecting) return vm.cleanupSession()
                vm._uiState.update { it.copy(state = DalvelioLiveState.Active) }
                vm.startTimer()
                vm.startMicCaptureLoop(session, vm.directWebSocket)
                if (autoGreet) vm.triggerInitialGreeting(session, vm.directWebSocket, englishOnly)
            } catch (e: Exception) {
                // A timeout is a CancellationException subclass. It is handled here as a failure,
                // while any other cancellation is rethrown.
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                vm.cleanupSession()
                vm._uiState.update { it.copy(state = DalvelioLiveState.Error(e.localizedMessage ?: "انقطع الاتصال الصوتي بالخادم.")) }
            }
        }

        /**
         * Requests audio-only responses spoken in the selected voice.
         */
        @JvmStatic
        fun configureLiveGeneration(voice: DalvelioLiveVoiceOption, builder: LiveGenerationConfig.Builder) {
            builder.responseModality = ResponseModality.AUDIO
            builder.speechConfig = SpeechConfig(Voice(voice.voiceName))
        }

        @JvmStatic
        fun addPromptText(text: String, builder: Content.Builder) {
            builder.text(text)
        }

        /**
         * Handles one socket text message. setupComplete, toolCall and serverContent are checked
         * in that order, and the first match returns.
         */
        fun handleJson(
            vm: DalvelioLiveVoiceViewModel,
            setupDeferred: CompletableDeferred<WebSocket>,
            text: String,
            webSocket: WebSocket,
        ) {
            // Text that is not valid JSON is ignored.
            val root = runCatching { JSONObject(text) }.getOrNull() ?: return
            if (root.has("setupComplete")) {
                // Completing only once keeps a repeated setupComplete from affecting anything
                // after the first.
                if (!setupDeferred.isCompleted) setupDeferred.complete(webSocket)
                return
            }

            val toolCall = root.optJSONObject("toolCall")
            if (toolCall != null) {
                val calls = toolCall.optJSONArray("functionCalls")
                if (calls != null && calls.length() > 0) {
                    // Tool calls run on IO so the engine's work does not block the thread that
                    // called handleJson.
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        vm.handleDirectLiveToolCalls(calls, webSocket)
                    }
                }
                return
            }

            val serverContent = root.optJSONObject("serverContent") ?: return
            // An interruption drops queued playback.
            if (serverContent.optBoolean("interrupted", false)) {
                vm.flushAudioTrack()
            }
            val modelTurn = serverContent.optJSONObject("modelTurn")
            val parts = modelTurn?.optJSONArray("parts")
            if (parts != null) {
                for (i in 0 until parts.length()) {
                    val part = parts.optJSONObject(i) ?: continue
                    val inline = part.optJSONObject("inlineData") ?: continue
                    val mime = inline.optString("mimeType")
                    val data = inline.optString("data")
                    // A missing or blank MIME type is treated as audio, the same as in
                    // receiveLoop. Only explicitly non-audio parts are skipped.
                    if (!mime.isNullOrBlank() && !mime.startsWith("audio/", ignoreCase = true)) continue
                    if (data.isNotEmpty()) {
                        // Data that decodes to zero bytes is not played.
                        val pcm = Base64.decode(data, Base64.DEFAULT)
                        if (pcm.isNotEmpty()) vm.writePcmToSpeaker(pcm)
                    }
                }
            }
            // Ends the turn the same way receiveLoop does, clearing the ignore flag and scheduling
            // speaking-off.
            if (serverContent.optBoolean("turnComplete", false)) {
                vm.ignoreIncomingAudioChunks = false
                vm.scheduleSpeakingOff()
            }
        }
    }
}
