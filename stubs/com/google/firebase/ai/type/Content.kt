// Stand-in for firebase-ai's content types (com.google.firebase.ai.type: Part, TextPart,
// InlineDataPart, InlineData, Content with its builder and content {}, GenerateContentResponse),
// with their Gemini wire JSON; the library is not served.
package com.google.firebase.ai.type

import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

interface Part

class TextPart(val text: String) : Part

class InlineDataPart(val inlineData: ByteArray, val mimeType: String) : Part

class InlineData(val data: ByteArray, val mimeType: String)

class Content(val role: String? = "user", val parts: List<Part>) {
    class Builder {
        var role: String? = "user"
        var parts: MutableList<Part> = arrayListOf()

        fun <T : Part> part(data: T) = apply { parts += data }

        fun text(text: String) = part(TextPart(text))

        fun inlineData(bytes: ByteArray, mimeType: String) = part(InlineDataPart(bytes, mimeType))

        fun build() = Content(role, parts)
    }
}

fun content(role: String? = "user", init: Content.Builder.() -> Unit): Content =
    Content.Builder().apply { this.role = role }.apply(init).build()

/**
 * Only the text is kept; the real response also carries candidates, promptFeedback and
 * usageMetadata.
 */
class GenerateContentResponse internal constructor(val text: String?)

/**
 * Parts other than text and inline data, such as the real SDK's ImagePart or FileDataPart, are
 * sent as empty JSON objects by this stub.
 */
internal fun Content.toJson(): JSONObject = JSONObject().putOpt("role", role).put(
    "parts",
    JSONArray(
        parts.map { part ->
            when (part) {
                is TextPart -> JSONObject().put("text", part.text)
                is InlineDataPart -> JSONObject().put(
                    "inlineData",
                    JSONObject().put("mimeType", part.mimeType).put("data", Base64.getEncoder().encodeToString(part.inlineData)),
                )
                else -> JSONObject()
            }
        },
    ),
)

internal fun contentFromJson(json: JSONObject): Content {
    val parts = json.optJSONArray("parts") ?: JSONArray()
    return Content(
        json.optString("role", "model"),
        (0 until parts.length()).mapNotNull { i ->
            val part = parts.optJSONObject(i)
            val inline = part?.optJSONObject("inlineData")
            when {
                part == null -> null
                part.has("text") -> TextPart(part.optString("text"))
                inline != null -> InlineDataPart(Base64.getMimeDecoder().decode(inline.optString("data")), inline.optString("mimeType"))
                else -> null
            }
        },
    )
}

/** The text of a streamed or whole generateContent answer: its first candidate's text parts. */
internal fun responseFromJson(json: JSONObject): GenerateContentResponse {
    val content = json.optJSONArray("candidates")?.optJSONObject(0)?.optJSONObject("content")
    val texts = content?.let(::contentFromJson)?.parts?.filterIsInstance<TextPart>()?.map { it.text }.orEmpty()
    return GenerateContentResponse(if (texts.isEmpty()) null else texts.joinToString(""))
}
