/*
 * Describes one media attachment, holding inline base64 data or a local URI and a case-insensitive
 * image check.
 */
package com.dalvelio.calrolin.ai

import java.util.UUID

data class DalvelioMediaAttachment(
    val id: String = UUID.randomUUID().toString(),
    val displayName: String,
    val mimeType: String,
    val base64Data: String = "",
    val localUriString: String? = null,
) {
    val isImage: Boolean get() = mimeType.startsWith("image/", ignoreCase = true)
}
