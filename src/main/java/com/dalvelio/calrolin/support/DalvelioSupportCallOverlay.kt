/*
 * Shows a full-screen, non-dismissable call dialog whose media runs in a WebView page built by
 * buildDualEngineCallHtml. The Kotlin side owns the header labels, the timer, the ringback tone
 * and the buttons. The page reports back through the DalvelioCallBridge object, which writes the
 * same remembered state holders the composable reads. Signaling runs both ways: repository flows
 * push the remote SDP and ICE into the page through collectors bound to the WebView, and the
 * bridge sends the local offer, answer and ICE out. webViewRef stays null until the AndroidView
 * factory runs, and only then can the two signaling effects start collecting.
 */
package com.dalvelio.calrolin.support

import android.media.AudioManager
import android.media.ToneGenerator
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.R
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.dalvelio.calrolin.support.DalvelioSupportVoiceNoteHelperKt.formatVoiceDuration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

// =============================================================================
// DalvelioSupportCallOverlay - مكالمة صوت/فيديو مع محرك احتياطي
// =============================================================================
// - المحرك الأساسي هو Agora إذا كان App ID المتوفر وقت التشغيل بطول 16 حرفاً على الأقل.
// - وإلا (أو عند فشل Agora) ينتقل إلى WebRTC داخل نفس WebView دون إغلاق الـ overlay.
// - يُسجَّل صوت المكالمة ويُرسل عبر الجسر عند انتهائها.
// =============================================================================

@Composable
fun DalvelioSupportCallOverlay(
    threadId: String,
    user: FirebaseUser,
    peerDisplayName: String,
    customerName: String,
    customerPhone: String,
    myRole: String,
    mode: String, // "audio" or "video"
    isCaller: Boolean,
    initialOfferSdp: String = "",
    onCallClosed: () -> Unit,
) {
    // Scope tied to this composition. The bridge and endCall launch on it, so their coroutines are
    // cancelled when the overlay leaves composition.
    val scope = rememberCoroutineScope()
    // The starting label depends on role: the caller waits for an answer while the callee is
    // joining. It is kept as a State object, not only a delegate, because the bridge gets
    // statusState to update the label from page callbacks.
    val statusState = remember { mutableStateOf(if (isCaller) "📞 جاري الرنين... بانتظار رد الطرف الآخر" else "جاري الانضمام للمكالمة...") }
    var status by statusState
    // Seconds since connect, shown through formatVoiceDuration. The holder is also handed to the
    // bridge.
    val elapsedSecState = remember { mutableIntStateOf(0) }
    var elapsedSec by elapsedSecState
    // Nothing in this function sets it to true; only the bridge gets the holder. It keys both the
    // ringback and the timer effects, so flipping it restarts them.
    val isConnectedState = remember { mutableStateOf(false) }
    val isConnected by isConnectedState
    // Set by endCall before any teardown. It stops the ringback loop, and the signal collector
    // reads it to tell this side's own hang-up from the peer's.
    val endingInProgressState = remember { mutableStateOf(false) }
    val endingInProgress by endingInProgressState
    // mute and videoOn mirror the last value sent to the page. The page is never asked for its
    // real track state.
    var mute by remember { mutableStateOf(false) }
    // Starts on only in video mode. In audio mode the camera buttons are never shown.
    var videoOn by remember { mutableStateOf(mode == "video") }
    // Filled in inside the AndroidView factory. Because both signaling effects are keyed on it,
    // setting it relaunches them with a non-null WebView.
    val webViewRefState = remember { mutableStateOf<WebView?>(null) }
    var webViewRef by webViewRefState

    // قراءة runtime config لمعرفة المحرك
    val runtimeAgoraAppId = remember { DalvelioDynamicCatalogSync.latestAgoraAppId.trim() }
    // The first guess uses the same 16-character threshold as the page's startAgoraPrimary: a
    // 12-character ID gives "webrtc" and a 20-character one gives "agora". The bridge receives
    // this holder. The App ID is read once through remember, so a later catalog update does not
    // affect a running call.
    val engineKindState = remember { mutableStateOf(if (runtimeAgoraAppId.length >= 16) "agora" else "webrtc") }

    // صوت نغمة الاتصال
    LaunchedEffect(isCaller, isConnected, endingInProgress) {
        // Only the caller hears ringback, and only before connect and before ending. When any key
        // changes, the running loop is cancelled at its delay, so connecting or pressing end
        // silences it within one cycle.
        if (!isCaller || isConnected || endingInProgress) return@LaunchedEffect
        // Volume 72 on the 0–100 ToneGenerator scale. If construction throws, tone is null and
        // each later ?. call does nothing.
        val tone = runCatching { ToneGenerator(AudioManager.STREAM_MUSIC, 72) }.getOrNull()
        try {
            while (!isConnected && !endingInProgress) {
                // startTone returns immediately, so each 3200 ms cycle plays 1400 ms of ring and
                // then 1800 ms of silence.
                runCatching { tone?.startTone(ToneGenerator.TONE_SUP_RINGTONE, 1400) }
                delay(3200L)
            }
        } finally {
            // finally also runs on coroutine cancellation, so the native tone is stopped and
            // released whenever the effect is cancelled or relaunched.
            runCatching { tone?.stopTone() }
            runCatching { tone?.release() }
        }
    }

    // عداد المكالمة
    LaunchedEffect(isConnected) {
        // Ticks once per second while connected. If isConnected turns false, the relaunched effect
        // exits at once but keeps elapsedSec, so the header freezes on the last value. Being
        // connected for 2.5 s shows 2 seconds.
        while (isConnected) {
            delay(1000L)
            elapsedSec++
        }
    }

    // مراقبة إشارات المكالمة (Signaling events)
    LaunchedEffect(threadId, webViewRef) {
        // Returns until the WebView exists. The two BooleanRef flags are new on every launch of
        // this effect, and collect suspends until the effect is cancelled.
        val wv = webViewRef ?: return@LaunchedEffect
        // Each SDP is applied at most once. A missing or ended session (the other side hung up or
        // declined) ends the page's call and closes the overlay, unless this side is already
        // ending it.
        DalvelioSupportCallRepository.observeActiveCall(threadId)
            .collect(SupportCallStatusCollector(wv, onCallClosed, isCaller, Ref.BooleanRef(), Ref.BooleanRef(), endingInProgressState))
    }

    // مراقبة مرشحات الـ ICE من السيرفر وحقنها في مسار WebRTC
    LaunchedEffect(threadId, webViewRef) {
        // Passes the local uid along with threadId. The page queues any candidate that arrives
        // before a remote description, so the order in which this flow and the SDP collector
        // deliver does not matter.
        val wv = webViewRef ?: return@LaunchedEffect
        // Each candidate reaches the page as a JSON object {candidate, sdpMid, sdpMLineIndex}.
        DalvelioSupportCallRepository.observeRemoteIceCandidates(threadId, user.uid).collect(SupportIceCollector(wv))
    }

    // When the overlay leaves composition, the page's call is ended and the WebView destroyed.
    // dalvelioEndCall returns early if it already ran, so this is harmless after the end button.
    DisposableEffect(Unit) { WebViewDisposeResult(webViewRefState, this) }

    // The bridge is keyed on uid and threadId, so the WebView keeps the same object for one call.
    // It carries the page's callbacks: local offer, answer and ICE to Firestore, call state to the
    // labels (connected also marks the session active), and the recording to call_recordings.
    val bridge = remember(user.uid, threadId) {
        // The state holders passed in are the ones this function reads. Writes made from page
        // callbacks therefore recompose the header, and a write to isConnectedState restarts the
        // ring and timer effects.
        SupportCallBridge(
            scope, threadId, user, engineKindState, isConnectedState, statusState, customerName, customerPhone, myRole, mode,
            elapsedSecState,
        )
    }

    // Back press, outside taps and onDismissRequest do nothing. The dialog closes only through
    // onCallClosed, from the end button, the signal collector or the caller of this function.
    // usePlatformDefaultWidth = false together with fillMaxSize makes it full screen.
    Dialog(
        onDismissRequest = { /* مكالمة صلبة، يتم إغلاقها بأزرار واضحة */ },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // The background matches the page's #071120, so the WebView area blends in before any
        // video renders.
        Surface(modifier = Modifier.fillMaxSize(), color = Color(0xFF071120)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Header block: mode, timer, peer name and status over a vertical gradient.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Brush.verticalGradient(listOf(Color(0xFF0E1F34), Color(0xFF071120))))
                        .padding(horizontal = 18.dp, vertical = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The title takes the leftover width through weight(1f), which pushes the
                    // timer to the end of the row. Any mode other than "video" gets the audio icon
                    // and title.
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(
                            text = if (mode == "video") "📹" else "🎙️",
                            fontSize = 18.sp
                        )
                        Text(
                            text = if (mode == "video") "مكالمة فيديو" else "مكالمة صوت",
                            color = Color(0xFFF4E7CB),
                            fontWeight = FontWeight.Bold,
                            fontSize = 14.sp,
                            modifier = Modifier.weight(1f)
                        )
                        // Visible from the start, so it shows zero until the first tick after
                        // connect.
                        Text(
                            text = formatVoiceDuration(elapsedSec),
                            color = Color(0xFFC9A24D),
                            fontSize = 14.sp
                        )
                    }
                    Text(
                        text = peerDisplayName,
                        color = Color(0xFFC9D7E6),
                        fontSize = 12.sp
                    )
                    // Written by the buttons below and by the bridge, so it shows whichever event
                    // came last.
                    Text(
                        text = status,
                        color = Color(0xFFC9A24D),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                // weight(1f) gives the WebView all the height between the header and the control
                // row.
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    AndroidView(
                        factory = { ctx ->
                            WebView(ctx).apply {
                                // Scripts must run for the call page.
                                // mediaPlaybackRequiresUserGesture = false lets the autoplay video
                                // and audio elements play remote media without a tap.
                                settings.javaScriptEnabled = true
                                settings.domStorageEnabled = true
                                settings.mediaPlaybackRequiresUserGesture = false
                                // A plain WebViewClient keeps any navigation inside this WebView
                                // instead of handing it to a browser.
                                webViewClient = WebViewClient()
                                // Grants the page's microphone and camera requests, which
                                // getUserMedia and Agora need; the plain client denies them.
                                webChromeClient = PermissionGrantingChromeClient()
                                // The bridge is registered before the page loads, so
                                // window.DalvelioCallBridge exists when the script runs.
                                addJavascriptInterface(bridge, "DalvelioCallBridge")
                                // The HTML is loaded with an https base URL, which makes the page
                                // a secure context. getUserMedia requires one. No history URL is
                                // given.
                                loadDataWithBaseURL(
                                    "https://app.example/",
                                    buildDualEngineCallHtml(runtimeAgoraAppId, threadId, mode, isCaller, initialOfferSdp),
                                    "text/html",
                                    "utf-8",
                                    null
                                )
                                // Runs inside the factory, once per WebView creation. This write
                                // is what starts the two signaling effects.
                                webViewRef = this
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF08172C))
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp, alignment = Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label comes from string resources chosen by the new mute value. The page
                    // call uses an optional chain, so it is skipped before the WebView exists.
                    FilledTonalButton(
                        onClick = {
                            mute = !mute
                            // The status label changes, then the page toggles its audio tracks. Both
                            // Agora and WebRTC tracks are covered.
                            status = if (mute) "🔇 تم كتم الميكروفون" else "🎤 الميكروفون يعمل"
                            webViewRef?.evaluateJavascript("window.dalvelioToggleMute(${if (mute) "true" else "false"});", null)
                        },
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = Color(0xFF1B2E45),
                            contentColor = Color.White
                        ),
                        modifier = Modifier.size(52.dp)
                    ) {
                        Text(
                            text = if (mute) stringResource(R.string.dalvelio_support_mute_mic) else stringResource(R.string.dalvelio_support_mic_on),
                            textAlign = TextAlign.Center,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // endCall sets endingInProgress first, which stops the ring loop and makes the
                    // signal collector ignore this side's own end write, so onCallClosed is not
                    // called twice. The page stops its recorder, the session is marked ended, and
                    // the 900 ms wait gives the page's stop handler time to deliver the recording
                    // before the overlay closes.
                    val endCallAction = SupportSessionAction(scope, endingInProgressState, threadId, onCallClosed, webViewRefState)
                    // The status is set first because endCall only launches its work. The label
                    // change is visible while the recorder flushes.
                    FloatingActionButton(
                        onClick = {
                            status = "🛑 جاري إنهاء المكالمة وحفظ التسجيل..."
                            endCallAction()
                        },
                        containerColor = Color(0xFFEF4444),
                        contentColor = Color.White,
                        modifier = Modifier.size(64.dp),
                        content = ComposableSingletonsDalvelioSupportCallOverlayKt.lambda_2,
                    )

                    // Video mode adds a camera toggle and a camera flip button. Audio mode gets
                    // one spacer instead.
                    if (mode == "video") {
                        // The label resource is chosen by videoOn. The page enables or disables
                        // both the Agora and the WebRTC video tracks.
                        FilledTonalButton(
                            onClick = {
                                videoOn = !videoOn
                                status = if (videoOn) "📹 الكاميرا مفعّلة" else "📷 الكاميرا موقوفة"
                                webViewRef?.evaluateJavascript("window.dalvelioToggleVideo(${if (videoOn) "true" else "false"});", null)
                            },
                            colors = ButtonDefaults.filledTonalButtonColors(
                                containerColor = Color(0xFF1B2E45),
                                contentColor = Color.White
                            ),
                            modifier = Modifier.size(52.dp)
                        ) {
                            Text(
                                text = if (videoOn) stringResource(R.string.dalvelio_support_camera_off) else stringResource(R.string.dalvelio_support_camera_on),
                                textAlign = TextAlign.Center,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // Switches between the front and back camera (the page's WebRTC path).
                        FilledTonalButton(
                            onClick = { webViewRef?.evaluateJavascript("window.dalvelioFlipCamera();", null) },
                            colors = ButtonDefaults.filledTonalButtonColors(containerColor = Color(0xFF1B2E45), contentColor = Color.White),
                            modifier = Modifier.size(52.dp),
                        ) { ComposableSingletonsDalvelioSupportCallOverlayKt.lambda_1() }
                    } else {
                        // The 52 dp spacer matches the mute button, so in audio mode the 64 dp end
                        // button stays centered between two equal widths.
                        Box(modifier = Modifier.size(52.dp))
                    }
                }
            }
        }
    }
}

/** The end button: marks ending, then ends the page's call and the session and closes the overlay. */
fun endCall(
    scope: CoroutineScope,
    endingInProgress: MutableState<Boolean>,
    threadId: String,
    onCallClosed: () -> Unit,
    webViewRef: MutableState<WebView?>,
) {
    // The flag is set synchronously, before the coroutine starts, so the ring effect and the
    // signal collector already see it when the session end is written.
    endingInProgress.value = true
    // The ending work, in the order the button comment describes, runs in EndCallSessionCoroutine,
    // which is invoked as a function inside the composition's scope.
    scope.launch { EndCallSessionCoroutine(threadId, onCallClosed, webViewRef)() }
}

/**
 * Builds a self-contained call page. On load, startAgoraPrimary falls back to WebRTC if the App ID
 * is under 16 characters, if the SDK script fails to load within 6 s, if window.AgoraRTC is
 * missing, or if anything in join or publish throws. Otherwise it joins CHANNEL and publishes the
 * microphone, plus the camera in video mode. The fallback reports "fallback_webrtc", opens local
 * media, creates an RTCPeerConnection with three public STUN servers and adds every local track to
 * it. The peer connection reports "connected" when the first remote track arrives.
 */
private fun buildDualEngineCallHtml(
    agoraAppId: String,
    channelName: String,
    callMode: String,
    isCaller: Boolean,
    pendingOffer: String
): String {
    // JSONObject.quote returns a double-quoted string with quotes, backslashes and control
    // characters escaped, and "</" written as "<\/". An App ID or an SDP with CRLF line breaks
    // therefore becomes a valid JS string literal and cannot close the script tag.
    val appIdArg = JSONObject.quote(agoraAppId)
    // The channel is the threadId, so both sides of a thread join the same Agora channel name.
    val channelArg = JSONObject.quote(channelName)
    val videoMode = if (callMode == "video") "true" else "false"
    // On the WebRTC path the caller creates and sends the offer, while the other side only
    // answers.
    val callerMode = if (isCaller) "true" else "false"
    // A callee opened with an offer answers it as soon as its peer connection exists. Otherwise it
    // waits for dalvelioOnRemoteOffer, which returns early while pc is still null. Remote ICE that
    // arrives before setRemoteDescription is queued in pendingIce and flushed after the offer or
    // answer is applied.
    val offerParam = JSONObject.quote(pendingOffer)

    // Recording mixes every audio stream it is given, local and remote, into one AudioContext
    // destination recorded by a single MediaRecorder (opus webm if supported, 20 kbps, a chunk
    // every 2 s). On stop, the chunks become one Blob and the duration is rounded to whole seconds
    // with a minimum of 1, so 7.4 s becomes 7. The base64 part of the data URL, at most 690000
    // characters, goes to onRecordingReady. The callEnded check means only the first
    // dalvelioEndCall call tears anything down.
    return """
<!DOCTYPE html>
<html>
<head>
<meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
<style>
  html, body { margin:0; padding:0; width:100%; height:100%; background:#071120; overflow:hidden; font-family:sans-serif; }
  #remoteVideo { position:fixed; inset:0; width:100%; height:100%; object-fit:cover; background:#071120; }
  #localVideo { position:fixed; bottom:115px; right:14px; width:105px; height:145px; object-fit:cover; border-radius:14px; border:2px solid #C9A24D; background:#0F1E33; z-index:5; }
  #audioAvatar { position:fixed; inset:0; display:flex; align-items:center; justify-content:center; flex-direction:column; color:#C9A24D; }
  .pulse { width:110px; height:110px; border-radius:50%; background:rgba(201,162,77,0.16); border:2px solid #C9A24D; display:flex; align-items:center; justify-content:center; font-size:46px; }
</style>
</head>
<body>
  <video id="remoteVideo" autoplay playsinline></video>
  <video id="localVideo" autoplay playsinline muted style="display:${if (callMode == "video") "block" else "none"}"></video>
  <div id="audioAvatar" style="display:${if (callMode != "video") "flex" else "none"}">
    <div class="pulse">📞</div>
  </div>
  <audio id="remoteAudio" autoplay playsinline></audio>

<script>
const AGORA_APP_ID = $appIdArg;
const CHANNEL = $channelArg;
const IS_VIDEO = $videoMode;
const IS_CALLER = $callerMode;
const INITIAL_OFFER = $offerParam;

let localStream = null;
let pc = null;
let agoraClient = null;
let agoraAudioTrack = null;
let agoraVideoTrack = null;
let facingMode = "user";
let audioCtx = null;
let mixDest = null;
let mediaRecorder = null;
let recChunks = [];
let recStartMs = 0;
let callEnded = false;
let pendingIce = [];

async function flushPendingIce() {
  const list = pendingIce;
  pendingIce = [];
  for (const c of list) {
    try { await pc.addIceCandidate(new RTCIceCandidate(c)); } catch(e) {}
  }
}

function startQualityRecorder(streamToAdd) {
  try {
    if (!audioCtx) {
      audioCtx = new (window.AudioContext || window.webkitAudioContext)();
      mixDest = audioCtx.createMediaStreamDestination();
    }
    if (streamToAdd && streamToAdd.getAudioTracks().length > 0) {
      const src = audioCtx.createMediaStreamSource(streamToAdd);
      src.connect(mixDest);
    }
    if (!mediaRecorder && mixDest) {
      const mime = MediaRecorder.isTypeSupported('audio/webm;codecs=opus') ? 'audio/webm;codecs=opus' : 'audio/webm';
      mediaRecorder = new MediaRecorder(mixDest.stream, { mimeType: mime, audioBitsPerSecond: 20000 });
      recChunks = [];
      recStartMs = Date.now();
      mediaRecorder.ondataavailable = (e) => { if (e.data && e.data.size > 0) recChunks.push(e.data); };
      mediaRecorder.onstop = () => {
        try {
          if (!recChunks.length) return;
          const blob = new Blob(recChunks, { type: mime });
          const dur = Math.max(1, Math.round((Date.now() - recStartMs) / 1000));
          const reader = new FileReader();
          reader.onloadend = () => {
            const b64 = (reader.result || "").split(",")[1] || "";
            if (b64 && window.DalvelioCallBridge) {
              window.DalvelioCallBridge.onRecordingReady(b64.substring(0, 690000), dur, mime);
            }
          };
          reader.readAsDataURL(blob);
        } catch(e) {}
      };
      mediaRecorder.start(2000);
    }
  } catch(e) {}
}

async function startWebRtcFallback() {
  try {
    if (window.DalvelioCallBridge) window.DalvelioCallBridge.onCallState("fallback_webrtc", "webrtc");
    localStream = await navigator.mediaDevices.getUserMedia({
      audio: true,
      video: IS_VIDEO ? { facingMode: facingMode } : false
    });
    if (IS_VIDEO) document.getElementById("localVideo").srcObject = localStream;
    startQualityRecorder(localStream);

    pc = new RTCPeerConnection({
      iceServers: [
        { urls: "stun:stun.l.google.com:19302" },
        { urls: "stun:stun1.l.google.com:19302" },
        { urls: "stun:stun2.l.google.com:19302" }
      ]
    });

    localStream.getTracks().forEach(t => pc.addTrack(t, localStream));

    pc.ontrack = (ev) => {
      const rem = ev.streams[0];
      if (!rem) return;
      if (IS_VIDEO) {
        document.getElementById("remoteVideo").srcObject = rem;
      } else {
        document.getElementById("remoteAudio").srcObject = rem;
      }
      if (ev.track && ev.track.kind === "audio") startQualityRecorder(rem);
      if (window.DalvelioCallBridge) window.DalvelioCallBridge.onCallState("connected", "webrtc");
    };

    pc.onicecandidate = (ev) => {
      if (ev.candidate && window.DalvelioCallBridge) {
        window.DalvelioCallBridge.onLocalIce(ev.candidate.candidate, ev.candidate.sdpMid || "", ev.candidate.sdpMLineIndex || 0);
      }
    };

    if (IS_CALLER) {
      const offer = await pc.createOffer();
      await pc.setLocalDescription(offer);
      if (window.DalvelioCallBridge) window.DalvelioCallBridge.onLocalOffer(offer.sdp);
    } else if (INITIAL_OFFER) {
      await window.dalvelioOnRemoteOffer(INITIAL_OFFER);
    }
  } catch(e) {}
}

window.dalvelioOnRemoteOffer = async function(sdp) {
  try {
    if (!pc || !sdp) return;
    await pc.setRemoteDescription({ type: "offer", sdp: sdp });
    await flushPendingIce();
    const answer = await pc.createAnswer();
    await pc.setLocalDescription(answer);
    if (window.DalvelioCallBridge) window.DalvelioCallBridge.onLocalAnswer(answer.sdp);
  } catch(e) {}
};

window.dalvelioOnRemoteAnswer = async function(sdp) {
  try {
    if (!pc || !sdp) return;
    await pc.setRemoteDescription({ type: "answer", sdp: sdp });
    await flushPendingIce();
  } catch(e) {}
};

window.dalvelioOnRemoteIce = async function(candObj) {
  try {
    if (candObj && candObj.candidate) {
      if (!pc || !pc.remoteDescription) { pendingIce.push(candObj); return; }
      await pc.addIceCandidate(new RTCIceCandidate(candObj));
    }
  } catch(e) {}
};

async function startAgoraPrimary() {
  try {
    if (!AGORA_APP_ID || AGORA_APP_ID.length < 16) {
      return startWebRtcFallback();
    }
    await new Promise((resolve, reject) => {
      const s = document.createElement("script");
      s.src = "https://download.agora.io/sdk/release/AgoraRTC_N.js";
      s.onload = resolve;
      s.onerror = reject;
      setTimeout(() => reject(new Error("timeout")), 6000);
      document.head.appendChild(s);
    });
    if (!window.AgoraRTC) return startWebRtcFallback();

    agoraClient = AgoraRTC.createClient({ mode: "rtc", codec: "vp8" });
    agoraClient.on("user-published", async (user, mediaType) => {
      await agoraClient.subscribe(user, mediaType);
      if (mediaType === "video") {
        user.videoTrack.play("remoteVideo");
      }
      if (mediaType === "audio") {
        user.audioTrack.play();
        try {
          const remStream = new MediaStream([user.audioTrack.getMediaStreamTrack()]);
          startQualityRecorder(remStream);
        } catch(e) {}
      }
      if (window.DalvelioCallBridge) window.DalvelioCallBridge.onCallState("connected", "agora");
    });

    await agoraClient.join(AGORA_APP_ID, CHANNEL, null, null);
    agoraAudioTrack = await AgoraRTC.createMicrophoneAudioTrack();
    try {
      const locStream = new MediaStream([agoraAudioTrack.getMediaStreamTrack()]);
      startQualityRecorder(locStream);
    } catch(e) {}
    const tracks = [agoraAudioTrack];
    if (IS_VIDEO) {
      agoraVideoTrack = await AgoraRTC.createCameraVideoTrack();
      agoraVideoTrack.play("localVideo");
      tracks.push(agoraVideoTrack);
    }
    await agoraClient.publish(tracks);
    if (window.DalvelioCallBridge) window.DalvelioCallBridge.onCallState("connected", "agora");
  } catch(e) {
    startWebRtcFallback();
  }
}

window.dalvelioToggleMute = function(muted) {
  try {
    if (agoraAudioTrack) agoraAudioTrack.setEnabled(!muted);
    if (localStream) localStream.getAudioTracks().forEach(t => t.enabled = !muted);
  } catch(e) {}
};

window.dalvelioToggleVideo = function(enabled) {
  try {
    if (agoraVideoTrack) agoraVideoTrack.setEnabled(enabled);
    if (localStream) localStream.getVideoTracks().forEach(t => t.enabled = enabled);
  } catch(e) {}
};

window.dalvelioFlipCamera = async function() {
  try {
    facingMode = (facingMode === "user") ? "environment" : "user";
    if (localStream && pc) {
      const newStream = await navigator.mediaDevices.getUserMedia({ video: { facingMode: facingMode } });
      const newTrack = newStream.getVideoTracks()[0];
      const sender = pc.getSenders().find(s => s.track && s.track.kind === "video");
      if (sender && newTrack) {
        const oldTracks = localStream.getVideoTracks();
        newTrack.enabled = oldTracks.length ? oldTracks[0].enabled : true;
        await sender.replaceTrack(newTrack);
        oldTracks.forEach(t => { localStream.removeTrack(t); t.stop(); });
        localStream.addTrack(newTrack);
      } else {
        newStream.getTracks().forEach(t => t.stop());
      }
      document.getElementById("localVideo").srcObject = localStream;
    }
  } catch(e) {}
};

window.dalvelioEndCall = function() {
  if (callEnded) return;
  callEnded = true;
  try { if (mediaRecorder && mediaRecorder.state !== "inactive") mediaRecorder.stop(); } catch(e) {}
  try { if (agoraAudioTrack) agoraAudioTrack.close(); } catch(e) {}
  try { if (agoraVideoTrack) agoraVideoTrack.close(); } catch(e) {}
  try { if (agoraClient) agoraClient.leave(); } catch(e) {}
  try { if (pc) pc.close(); } catch(e) {}
  try { if (localStream) localStream.getTracks().forEach(t => t.stop()); } catch(e) {}
};

startAgoraPrimary();
</script>
</body>
</html>
    """.trimIndent()
}
