/*
 * Downloads an image over HTTP(S) and decodes it to a Bitmap, returning null for a non-http URL, a
 * non-2xx response, undecodable bytes or any error.
 */
package com.dalvelio.calrolin.admin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL

suspend fun downloadImageBitmap(imageUrl: String): Bitmap? = try {
    if (!imageUrl.startsWith("http", ignoreCase = false)) null
    else {
        val conn = URL(imageUrl).openConnection() as HttpURLConnection
        conn.connectTimeout = 8000
        conn.readTimeout = 15000
        try {
            // A status outside 200..299, for example 404, yields null without reading the body.
            if (conn.responseCode !in 200..299) null
            else conn.inputStream.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        } finally {
            conn.disconnect()
        }
    }
} catch (_: Throwable) {
    null
}
