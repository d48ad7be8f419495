/*
 * Turns each remote ICE candidate triple into a JSON object and posts it to the WebView's thread
 * for the page.
 */
package com.dalvelio.calrolin.support

import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class SupportIceCollector(
    private val wv: WebView
) : FlowCollector<Triple<String?, String?, Int>> {
    override suspend fun emit(
        value: Triple<String?, String?, Int>
    ) {
        val json = JSONObject().apply {
            // org.json drops a key put with null, so Triple(null, "0", 0) becomes
            // {"sdpMid":"0","sdpMLineIndex":0}.
            put("candidate", value.first)
            put("sdpMid", value.second)
            put("sdpMLineIndex", value.third)
        }.toString()

        wv.post(JsEvaluateRunnable(wv, json, 2))
        return Unit
    }
}

/** Hands one remote ICE candidate (a JSON object literal) to the page. */
fun postRemoteIce(wv: WebView, json: String) {
    // A JSON object is a valid script expression, so it is passed as the argument unchanged.
    wv.evaluateJavascript("window.dalvelioOnRemoteIce && window.dalvelioOnRemoteIce($json);", null)
}
