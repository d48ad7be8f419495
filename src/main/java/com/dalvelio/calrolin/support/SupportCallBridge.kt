/*
 * Receives callbacks from the call page's JavaScript and relays them onward. Local SDP offers,
 * answers and ICE candidates are written to DalvelioSupportCallRepository in coroutines launched
 * on the given scope. Call-state changes update the shared Compose states for engine, connection
 * and status label, and a finished recording is uploaded with the customer and call details. The
 * engine state is shared between onCallState and onRecordingReady, so the upload reports whichever
 * engine was last set.
 */
package com.dalvelio.calrolin.support

import android.webkit.JavascriptInterface
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Exposed to the call page's JavaScript; forwards signalling and recordings to the repository.
class SupportCallBridge(
    private val scope: CoroutineScope,
    private val threadId: String,
    private val user: FirebaseUser,
    private val activeEngine: MutableState<String>,
    private val isConnected: MutableState<Boolean>,
    private val statusLabel: MutableState<String>,
    private val customerName: String,
    private val customerPhone: String,
    private val myRole: String,
    private val mode: String,
    private val elapsedSec: MutableIntState
) {
    @JavascriptInterface
    fun onLocalOffer(sdp: String) {
        scope.launch {
            DalvelioSupportCallRepository.updateOfferSdp(threadId, sdp)
        }
    }

    @JavascriptInterface
    fun onLocalAnswer(sdp: String) {
        scope.launch {
            DalvelioSupportCallRepository.updateAnswerSdp(threadId, sdp)
        }
    }

    @JavascriptInterface
    fun onLocalIce(candidate: String, sdpMid: String, sdpMLineIndex: Int) {
        scope.launch {
            // Each candidate is stored under the thread id together with the current user's uid.
            DalvelioSupportCallRepository.addIceCandidate(
                threadId,
                user.uid,
                candidate,
                sdpMid,
                sdpMLineIndex
            )
        }
    }

    @JavascriptInterface
    fun onCallState(state: String, engineUsed: String) {
        // A blank engineUsed keeps the current engine; for example, onCallState("connecting", "")
        // leaves activeEngine unchanged.
        activeEngine.value = engineUsed.ifBlank { activeEngine.value }
        // Any state not listed here has no effect, and only "connected" touches isConnected and
        // the repository.
        when (state) {
            "connecting" -> statusLabel.value = "جاري إنشاء الاتصال الآمن..."
            "fallback_webrtc" -> {
                // This runs after the assignment above, so the fallback forces "webrtc" even when
                // engineUsed named another engine.
                activeEngine.value = "webrtc"
                statusLabel.value = "جاري الاتصال عبر المحرك الاحتياطي (WebRTC)..."
            }
            "connected" -> {
                isConnected.value = true
                statusLabel.value = "متصل الآن"
                scope.launch {
                    DalvelioSupportCallRepository.markCallActive(threadId)
                }
            }
        }
    }

    @JavascriptInterface
    fun onRecordingReady(base64Audio: String, durationSec: Int, mime: String) {
        // Empty audio or a duration under one second is dropped without uploading.
        if (base64Audio.isBlank() || durationSec < 1) return
        scope.launch {
            // The uploaded duration is the larger of the page's value and elapsedSec, so 12
            // reported with 15 elapsed sends 15. A blank mime is sent as audio/webm.
            DalvelioSupportCallRepository.uploadQualityRecording(
                threadId = threadId,
                user = user,
                customerName = customerName,
                customerPhone = customerPhone,
                recordedByRole = myRole,
                mode = mode,
                engine = activeEngine.value,
                durationSec = durationSec.coerceAtLeast(elapsedSec.intValue),
                audioBase64 = base64Audio,
                audioMime = mime.ifBlank { "audio/webm" }
            )
        }
    }
}
