/*
 * Click handler that opens a web source's url through the Compose UriHandler.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.ui.platform.UriHandler

@OptIn(ExperimentalLayoutApi::class)
internal class OpenWebSourceAction(
    private val flowRow: FlowRowScope,
    private val uriHandler: UriHandler,
    private val src: DalvelioWebSource
) : () -> Unit {
    override fun invoke() {
        // runCatching drops any exception from openUri, so a link that cannot be opened does
        // nothing.
        runCatching {
                    uriHandler.openUri(src.url)
                }

    }
}
