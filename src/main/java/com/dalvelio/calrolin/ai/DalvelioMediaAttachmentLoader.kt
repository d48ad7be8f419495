/*
 * Turns a picked content URI into an attachment on the IO dispatcher, holding the name, MIME type
 * and whole content as single-line base64. The MIME type comes from the resolver, then from the
 * name's lowercased extension, then falls back to application/octet-stream. Any exception yields
 * null.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import android.webkit.MimeTypeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads a picked file into an attachment (name, MIME type, base64 content); null when it can't be read. */
object DalvelioMediaAttachmentLoader {
    suspend fun loadFromUri(context: Context, uri: Uri): DalvelioMediaAttachment? = withContext(Dispatchers.IO) {
        runCatching {
            val resolver = context.contentResolver
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment.orEmpty().substringAfterLast('/').ifBlank { "file" }
            val mime = resolver.getType(uri)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
                ?: "application/octet-stream"
            // A null stream throws here, and runCatching turns that into null; the whole file is
            // held in memory.
            val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
            DalvelioMediaAttachment(
                displayName = name,
                mimeType = mime,
                base64Data = Base64.encodeToString(bytes, Base64.NO_WRAP),
                localUriString = uri.toString(),
            )
        }.getOrNull()
    }
}
