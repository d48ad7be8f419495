package com.dalvelio.calrolin.support

import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

private class SupportIceCollector(
    private val wv: WebView
) : FlowCollector<Triple<String?, String?, Int>> {
    override suspend fun emit(
        value: Triple<String?, String?, Int>
    ) {
        val json = JSONObject().apply {
            put("candidate", value.first)
            put("sdpMid", value.second)
            put("sdpMLineIndex", value.third)
        }.toString()

        wv.post {
            wv.evaluateJavascript("window.dalvelioOnRemoteIce && window.dalvelioOnRemoteIce($json);", null)
        }
        return Unit
    }
}
