/*
 * Ends the call page and destroys its WebView when a Compose DisposableEffect is disposed; nothing
 * happens if no view is held.
 */
package com.dalvelio.calrolin.support

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class WebViewDisposeResult(private val webViewRef: MutableState<WebView?>, private val scope: DisposableEffectScope) : DisposableEffectResult {
    override fun dispose() {
        val view = webViewRef.value
        if (view != null) {
            // Exceptions from the script call or destroy are caught, so disposal itself does not
            // throw.
            runCatching {
                view.evaluateJavascript("window.dalvelioEndCall && window.dalvelioEndCall();", null)
                view.destroy()
            }
        }
    }
}
