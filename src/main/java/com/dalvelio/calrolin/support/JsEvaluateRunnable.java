/*
 * Wraps a WebView script hand-off as a Runnable. The stored string goes to the status collector as
 * a remote answer in mode 0 or a remote offer in mode 1; in any other mode it goes to the ICE
 * collector as a remote candidate.
 */
package com.dalvelio.calrolin.support;

import android.webkit.WebView;

public final class JsEvaluateRunnable implements Runnable {
    public final int switching_field;
    public final String script;
    public final WebView webView;

    /**
     * The string is stored unchanged and passed on only when run() executes; construction does no
     * work.
     */
    public JsEvaluateRunnable(WebView webView, String str, int i) {
        this.switching_field = i;
        this.webView = webView;
        this.script = str;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                SupportCallStatusCollectorKt.postRemoteAnswer(this.webView, this.script);
                return;
            case 1:
                SupportCallStatusCollectorKt.postRemoteOffer(this.webView, this.script);
                return;
            default:
                String str = this.script;
                SupportIceCollectorKt.postRemoteIce(this.webView, str);
                return;
        }
    }
}
