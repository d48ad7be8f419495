/*
 * Grants every page permission request in full by returning request.resources to grant.
 */
package com.dalvelio.calrolin.support

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

class PermissionGrantingChromeClient : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest) {
        request.grant(request.resources)
    }
}
