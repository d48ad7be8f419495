/*
 * Sends an admin attachment and a fixed extraction prompt to the Gemini generateContent REST
 * endpoint and returns the reply re-indented as JSON text. The work runs on the IO dispatcher
 * inside runCatching. A missing key, a non-2xx status, a network error or an unparseable reply
 * therefore arrive as a failed Result rather than a thrown exception. The key is read from the
 * shared latestRemotePublicGeminiKey field on DalvelioDynamicCatalogSync and filtered by
 * validGeminiKey before any request is built.
 */
package com.dalvelio.calrolin.admin

import com.dalvelio.calrolin.ai.DalvelioMediaAttachment
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Trims the key and returns null when it is shorter than 20 characters or still contains the
 * DEFAULT_VALUE marker, so the caller fails before opening a connection.
 */
private fun String.validGeminiKey(): String? {
    val t = trim()
    if (t.length < 20) return null
    if (t.contains("DEFAULT_VALUE")) return null
    return t
}

suspend fun DalvelioDynamicCatalogSync.extractCatalogJsonFromAttachment(
    adminNote: String,
    attachment: DalvelioMediaAttachment
): Result<String> = withContext(Dispatchers.IO) { runCatching {
    // The public key the admin set in the dashboard.
    val apiKey = DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey.validGeminiKey()
        ?: throw IllegalStateException("مفتاح Gemini غير مهيأ")
    // The inlineData part is added only when base64Data has content, and the text prompt is always
    // appended last, so a text-only request still carries exactly one part.
    val parts = JSONArray().apply {
        if (!attachment.base64Data.isNullOrBlank()) {
            put(
                JSONObject().put(
                    "inlineData",
                    JSONObject()
                        .put("mimeType", attachment.mimeType)
                        .put("data", attachment.base64Data)
                )
            )
        }
        // The prompt asks for JSON only, with pumps, motors, inverters and notes arrays in a fixed
        // shape, and appends the admin note at the end.
        put(
            JSONObject().put(
                "text",
                """
استخرج جميع المنتجات الجديدة (مضخات غاطسة أو محركات غاطسة أو إنفرترات بيدفورد/هايبرد أو بطاريات) من الملف المرفق وأعدها بصيغة JSON صالحة فقط بدون أي نص خارج JSON، بهذا الهيكل الدقيق:
{
  "pumps": [{"model":"...","series":"...","manufacturer":"...","kw":15.0,"hp":20.0,"diameter":6,"q":[0,10,20,30],"h":[150,140,120,90],"page":1}],
  "motors": [{"id":"motor_new_1","brand":"...","model":"...","nameAr":"...","ratedKw":18.5,"ratedHp":25.0,"diameterInches":6,"voltageLabel":"380–415V 3Φ","frequencyHz":50,"speedRpm":2900,"coolingTypeAr":"...","specSummaryAr":"..."}],
  "inverters": [{"id":"inv_new_1","brand":"BEDFORD","series":"B503DSL","model":"...","nameAr":"...","ratedKw":18.5,"voltageClass":"380V","phaseLabel":"3Φ 380–440V","dcInputRange":"250–800V DC","outputCurrentA":38.0,"hasSineWaveFilter":false,"specSummaryAr":"..."}],
  "notes": ["ملخص أي بطاريات أو إنفرترات هايبرد أو أسعار/ملاحظات أخرى"]
}
ملاحظة المدير: $adminNote
            """.trimIndent()
            )
        )
    }
    // Low temperature and the application/json response type push the model toward plain,
    // repeatable JSON, and the reply is capped at 4096 tokens.
    val body = JSONObject()
        .put("contents", JSONArray().put(JSONObject().put("role", "user").put("parts", parts)))
        .put(
            "generationConfig",
            JSONObject()
                .put("temperature", 0.1)
                .put("maxOutputTokens", 4096)
                .put("responseMimeType", "application/json")
        )
    // The host can be overridden with the calrolin.host.gemini system property, and the key
    // travels as a query parameter.
    val endpoint = URL(
        System.getProperty("calrolin.host.gemini", "https://generativelanguage.googleapis.com") + "/v1beta/models/gemini-3.5-flash-lite:generateContent?key=$apiKey"
    )
    val conn = (endpoint.openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"
        doOutput = true
        connectTimeout = 10_000
        readTimeout = 30_000
        setRequestProperty("Content-Type", "application/json; charset=utf-8")
    }
    try {
        // use closes the writer, which flushes the whole body before responseCode is read.
        OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(body.toString()) }
        // The HTTP status is put in the exception message, and runCatching turns that exception
        // into a failed Result.
        if (conn.responseCode !in 200..299) {
            throw IllegalStateException("Gemini HTTP ${conn.responseCode}")
        }
        val response = conn.inputStream.bufferedReader(Charsets.UTF_8).readText()
        // Only the first candidate's first part is read, and any missing level gives null.
        val text = JSONObject(response)
            .optJSONArray("candidates")
            ?.optJSONObject(0)
            ?.optJSONObject("content")
            ?.optJSONArray("parts")
            ?.optJSONObject(0)
            ?.optString("text")
            ?.trim()
        // Code fences are stripped, for example "```json\n{...}\n```" becomes "{...}". The
        // "```json" prefix must go before the bare "```" prefix, or "json" would be left in front.
        // A missing text becomes empty, fails to parse and so fails the Result.
        text.orEmpty().removePrefix("```json").removePrefix("```").removeSuffix("```").trim().let(::JSONObject)
            .toString(2)
    } finally {
        // The connection is released on both success and failure paths.
        conn.disconnect()
    }
} }
