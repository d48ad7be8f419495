/*
 * Reacts to each call-session update. A null or ended session closes the call once. Otherwise the
 * caller forwards the remote answer to the page, or the callee forwards the remote offer, each at
 * most once. The Ref flags and endingInProgress are held outside the collector, so they persist
 * across emissions.
 */
package com.dalvelio.calrolin.support

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class SupportCallStatusCollector(
    private val wv: WebView,
    private val onCallClosed: () -> Unit,
    private val isCaller: Boolean,
    private val appliedAnswer: Ref.BooleanRef,
    private val appliedOffer: Ref.BooleanRef,
    private val endingInProgress: MutableState<Boolean>
) : FlowCollector<SupportCallSession?> {
    override suspend fun emit(value: SupportCallSession?) {
        val session = value
        if (session == null || session.status == "ended") {
            // The flag is set before the 700 ms pause, so repeated null or ended values during the
            // pause return here instead of closing twice.
            if (endingInProgress.value) return

            endingInProgress.value = true
            wv.post { wv.evaluateJavascript("window.dalvelioEndCall && window.dalvelioEndCall();", null) }
            delay(700L)
            onCallClosed()
            return
        }

        // The flag is set before posting, so later updates that still carry the same answer are
        // ignored, and a blank answer waits for a later update.
        if (isCaller && !appliedAnswer.element && !session.answerSdp.isBlank()) {
            appliedAnswer.element = true
            // JSONObject.quote wraps the SDP as a quoted, escaped string literal that can be
            // spliced into script.
            wv.post(JsEvaluateRunnable(wv, JSONObject.quote(session.answerSdp), 0))
        }

        if (!isCaller && !appliedOffer.element && !session.offerSdp.isBlank()) {
            appliedOffer.element = true
            wv.post(JsEvaluateRunnable(wv, JSONObject.quote(session.offerSdp), 1))
        }

        return Unit
    }
}

/** Hands the remote answer (a quoted JS string) to the page. */
fun postRemoteAnswer(wv: WebView, answer: String) {
    // The && guard makes the call do nothing if the page has not defined the handler.
    wv.evaluateJavascript("window.dalvelioOnRemoteAnswer && window.dalvelioOnRemoteAnswer($answer);", null)
}

/** Hands the remote offer (a quoted JS string) to the page. */
fun postRemoteOffer(wv: WebView, offer: String) {
    wv.evaluateJavascript("window.dalvelioOnRemoteOffer && window.dalvelioOnRemoteOffer($offer);", null)
}
