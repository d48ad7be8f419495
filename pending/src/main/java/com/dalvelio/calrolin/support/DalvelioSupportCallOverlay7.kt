/*
 * Shows a full-screen call overlay that hosts a call page in a WebView and draws Compose controls
 * over it. Page script reports back through a bridge object whose methods write the shared Compose
 * state (call state, status label, ending flag). The buttons drive the page by running small
 * window.dalvelio scripts through the remembered WebView reference. A one-second timer feeds the
 * status line. The call closes through the end button, the page's onCallEnded, or a state change
 * to "ended", and each path calls onCallClosed; the button and onCallEnded share endingInProgress,
 * so only the first of those two goes through.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.ControlActiveColor
import ui.DangerColor
import ui.StatusAccentColor
import ui.localizedText

@Composable
fun DalvelioSupportCallOverlay(
    threadId: String,
    mode: String,
    isCaller: Boolean,
    initialOfferSdp: String,
    agoraAppId: String,
    peerDisplayName: String,
    onCallClosed: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Holds the last state string the page reported; this composable reacts to "failed" and
    // "connected" in the label and to "ended" in the close effect below.
    var callState by remember { mutableStateOf("initializing") }
    var statusLabel by remember { mutableStateOf("جاري تهيئة الاتصال...") }
    // Video starts on only for video mode, so the camera button's first tap in a video call sends
    // false to the page.
    var isVideoEnabled by remember { mutableStateOf(mode == "video") }
    var isMuted by remember { mutableStateOf(false) }
    var elapsedSec by remember { mutableIntStateOf(0) }
    // Only read by the status line, where "agora" shows "Agora HD" and any other value shows
    // "WebRTC".
    var activeEngine by remember { mutableStateOf("webrtc") } // "webrtc" or "agora"
    // Stays null until the AndroidView factory runs, so button taps before then skip their script
    // through the safe call.
    var webViewRef by remember { mutableStateOf<WebView?>(null) }
    // Guard shared by the end button and the bridge's onCallEnded; whichever sets it first is the
    // one that calls onCallClosed.
    var endingInProgress by remember { mutableStateOf(false) }

    // WebView message bridge
    val bridge = remember {
        // Kept in remember so the same instance is registered with the WebView across
        // recompositions; WebView calls these methods on its own bridge thread, not the main
        // thread, so each one moves its state writes into a coroutine on the composition scope.
        object {
            @JavascriptInterface
            fun onCallStateChanged(state: String, message: String) {
                scope.launch {
                    callState = state
                    // Picks the label by state: "failed" gives the failure text with the page's
                    // message appended, "connected" is overwritten just below with the in-call
                    // text, and any other state gives the connecting text.
                    statusLabel = if (state == "failed") "فشل الاتصال: $message" else "جاري الاتصال..."
                    if (state == "connected") {
                        statusLabel = "قيد المكالمة الآن"
                    }
                }
            }

            @JavascriptInterface
            fun onCallEnded(endReason: String, transcriptPayload: String?) {
                scope.launch {
                    // Returns early if the end button already started closing, so onCallClosed is
                    // not called a second time from here.
                    if (endingInProgress) return@launch
                    endingInProgress = true
                    onCallClosed()
                }
            }

            @JavascriptInterface
            fun onTranscriptUpdate(text: String) {
            }

            @JavascriptInterface
            fun onDebug(payloadJson: String) {
            }
        }
    }

    // Call timer
    LaunchedEffect(Unit) {
        // Runs while the overlay stays in composition and is cancelled when it leaves; after about
        // five seconds elapsedSec reads 5, which the status line passes to formatVoiceDuration.
        while (true) {
            delay(1000)
            elapsedSec++
        }
    }

    // Close the overlay once the page reports the call ended
    LaunchedEffect(callState) {
        // The effect restarts each time callState changes, so a page report of "ended" through
        // onCallStateChanged closes the overlay even without an onCallEnded call.
        if (callState == "ended") {
            onCallClosed()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ComposeColor(0xFF071120)),
    ) {
        // --- Active Call canvas (WebView WebRTC Canvas) ---
        AndroidView(
            factory = remember(bridge, threadId, mode, isCaller, initialOfferSdp) {
                { ctx: Context ->
                    WebView(ctx).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // Lets the page start audio and video playback without a tap inside the
                        // WebView, so remote media can play as soon as it arrives.
                        settings.mediaPlaybackRequiresUserGesture = false
                        // Blocks http subresources on the https page.
                        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
                        // A default client keeps any navigation inside this WebView instead of
                        // handing it to an outside browser.
                        webViewClient = WebViewClient()
                        webChromeClient = object : WebChromeClient() {
                            // Camera and microphone are granted only to https pages on
                            // dalvelio-call.local, the base URL the call page is loaded under below.
                            // Requests from any other origin, or with no origin, are denied.
                            override fun onPermissionRequest(request: PermissionRequest?) {
                                if (request == null) return
                                val origin = request.origin
                                if (origin != null &&
                                    origin.scheme.equals("https", ignoreCase = true) &&
                                    origin.host.equals("dalvelio-call.local", ignoreCase = true)
                                ) {
                                    request.grant(request.resources)
                                } else {
                                    request.deny()
                                }
                            }
                        }
                        // The page script reaches the @JavascriptInterface methods through the
                        // global DalvelioCallBridge. It is added before loading because an added
                        // interface only appears on the next page load.
                        addJavascriptInterface(bridge, "DalvelioCallBridge")
                        // The https base URL gives the inline HTML the origin that the permission
                        // check above accepts. The second argument strips every character outside
                        // letters, digits and underscore from threadId, then keeps at most 32; for
                        // example "ab-12.cd" becomes "ab12cd", giving "dalvelio_ab12cd".
                        loadDataWithBaseURL(
                            "https://dalvelio-call.local/",
                            buildDualEngineCallHtml(
                                agoraAppId,
                                "dalvelio_${threadId.replace(Regex("[^a-zA-Z0-9_]"), "").take(32)}",
                                mode,
                                isCaller,
                                initialOfferSdp,
                            ),
                            "text/html",
                            "UTF-8",
                            null,
                        )
                        // Publishes the view to the buttons; onRelease destroys the WebView when
                        // the AndroidView leaves composition.
                        webViewRef = this
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { it.destroy() },
        )

        // --- Top Status Banner ---
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .background(ComposeColor(0xCC071120))
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The recording notice is fixed text and does not depend on call state.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(DangerColor.copy(alpha = 0.25f))
                    .border(1.dp, DangerColor, RoundedCornerShape(8.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            ) {
                Text(
                    text = localizedText(
                        "\ud83d\udd34 يتم تسجيل المكالمة تلقائياً حفاظاً على جودة الخدمة",
                        "\ud83d\udd34 Call is recorded for service quality assurance",
                    ),
                    color = ComposeColor(0xFFFFD6D6),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
            Text(
                text = peerDisplayName,
                color = ComposeColor.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Recomposes every second as elapsedSec changes, and whenever the bridge changes
            // statusLabel.
            Text(
                text = "$statusLabel · ${formatVoiceDuration(elapsedSec)} · ${if (activeEngine == "agora") "Agora HD" else "WebRTC"}",
                color = StatusAccentColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }

        // --- Bottom Action Controls Bar ---
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(ComposeColor(0xDD071120))
                .navigationBarsPadding()
                .padding(horizontal = 14.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Mic Toggle
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The delegated isMuted is read again after the flip, so it sends the new value;
                // muting from false sends dalvelioToggleMute(true). The "window.f &&
                // window.f(...)" form does nothing if the page has not defined the function yet.
                IconButton(
                    onClick = {
                        isMuted = !isMuted
                        webViewRef?.evaluateJavascript("window.dalvelioToggleMute && window.dalvelioToggleMute($isMuted);", null)
                    },
                    modifier = Modifier
                        .size(50.dp)
                        .clip(CircleShape)
                        .background(if (isMuted) ControlActiveColor else ComposeColor(0xFF1E293B)),
                ) {
                    // The icon and highlight follow local state only; no confirmation from the
                    // page is awaited.
                    Icon(
                        imageVector = if (isMuted) Icons.Filled.MicOff else Icons.Filled.Mic,
                        contentDescription = null,
                        tint = ComposeColor.White,
                    )
                }
                Text(
                    text = if (isMuted) localizedText("إلغاء الكتم", "Unmute") else localizedText("كتم", "Mute"),
                    color = ComposeColor(0xFFE2E8F0),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }

            // The camera toggle and flip are only composed for video calls; voice calls show just
            // mute and end.
            if (mode == "video") {
                // Cam Toggle
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Same read-after-flip pattern as mute: turning video off sends
                    // dalvelioToggleVideo(false), and the button is highlighted while video is
                    // off, the reverse of the mute button.
                    IconButton(
                        onClick = {
                            isVideoEnabled = !isVideoEnabled
                            webViewRef?.evaluateJavascript("window.dalvelioToggleVideo && window.dalvelioToggleVideo($isVideoEnabled);", null)
                        },
                        modifier = Modifier
                            .size(50.dp)
                            .clip(CircleShape)
                            .background(if (!isVideoEnabled) ControlActiveColor else ComposeColor(0xFF1E293B)),
                    ) {
                        Icon(
                            imageVector = if (isVideoEnabled) Icons.Filled.Videocam else Icons.Filled.VideocamOff,
                            contentDescription = null,
                            tint = ComposeColor.White,
                        )
                    }
                    Text(
                        text = if (isVideoEnabled) localizedText("إغلاق الكاميرا", "Cam Off") else localizedText("فتح الكاميرا", "Cam On"),
                        color = ComposeColor(0xFFE2E8F0),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                // Camera Switch
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Flipping keeps no local state; the page alone tracks which camera is active.
                    IconButton(
                        onClick = { webViewRef?.evaluateJavascript("window.dalvelioFlipCamera && window.dalvelioFlipCamera();", null) },
                        modifier = Modifier
                            .size(50.dp)
                            .clip(CircleShape)
                            .background(ComposeColor(0xFF1E293B)),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Cameraswitch,
                            contentDescription = null,
                            tint = ComposeColor.White,
                        )
                    }
                    Text(
                        text = localizedText("قلب", "Flip"),
                        color = ComposeColor(0xFFE2E8F0),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // End Call Button
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Setting endingInProgress before launching also makes a later onCallEnded from
                // the page return early. evaluateJavascript runs asynchronously, so onCallClosed
                // follows right away without waiting for the page's end-call script to finish.
                IconButton(
                    onClick = {
                        if (endingInProgress) return@IconButton
                        endingInProgress = true
                        scope.launch {
                            webViewRef?.evaluateJavascript("window.dalvelioEndCall && window.dalvelioEndCall();", null)
                            onCallClosed()
                        }
                    },
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(DangerColor),
                ) {
                    Icon(
                        imageVector = Icons.Filled.CallEnd,
                        contentDescription = null,
                        tint = ComposeColor.White,
                    )
                }
                Text(
                    text = localizedText("إنهاء", "End"),
                    color = ComposeColor(0xFFFFB4B4),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
