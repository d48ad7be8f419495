/*
 * Ends a support call by telling the page, ending the repository session for threadId, pausing,
 * then calling onCallClosed.
 */
package com.dalvelio.calrolin.support

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class EndCallSessionCoroutine(
    private val threadId: String,
    private val onCallClosed: () -> Unit,
    private val webViewRef: MutableState<WebView?>
) {
    suspend operator fun invoke() {
        val wv = webViewRef.value
        // A null WebView skips only the page call, and the session is still ended.
        wv?.evaluateJavascript("window.dalvelioEndCall && window.dalvelioEndCall();", null)
        DalvelioSupportCallRepository.endCallSession(threadId)
        delay(900L)
        onCallClosed()
    }
}
