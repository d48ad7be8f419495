// Stand-in for firebase-ai's configuration types (com.google.firebase.ai.type: GenerativeBackend,
// GenerationConfig, LiveGenerationConfig and their builders, ResponseModality, SpeechConfig, Voice),
// kept as the Gemini wire JSON they send; the library is not served.
package com.google.firebase.ai.type

import org.json.JSONArray
import org.json.JSONObject

class GenerativeBackend private constructor() {
    companion object {
        @JvmStatic
        fun googleAI() = GenerativeBackend()
    }
}

/**
 * Only TEXT and AUDIO exist here; the real ResponseModality also has IMAGE.
 */
class ResponseModality private constructor(internal val name: String) {
    companion object {
        @JvmField val TEXT = ResponseModality("TEXT")

        @JvmField val AUDIO = ResponseModality("AUDIO")
    }
}

class Voice(val voiceName: String)

class SpeechConfig(val voice: Voice)

class GenerationConfig internal constructor(internal val json: JSONObject) {
    /**
     * This builder offers only four fields; the real GenerationConfig.Builder also has
     * candidateCount, stopSequences, responseMimeType, responseSchema and others.
     */
    class Builder {
        @JvmField var temperature: Float? = null
        @JvmField var topK: Int? = null
        @JvmField var topP: Float? = null
        @JvmField var maxOutputTokens: Int? = null

        fun build() = GenerationConfig(
            JSONObject().putOpt("temperature", temperature).putOpt("topK", topK).putOpt("topP", topP)
                .putOpt("maxOutputTokens", maxOutputTokens),
        )
    }
}

fun generationConfig(init: GenerationConfig.Builder.() -> Unit) = GenerationConfig.Builder().apply(init).build()

class LiveGenerationConfig internal constructor(internal val json: JSONObject) {
    class Builder {
        @JvmField var temperature: Float? = null
        @JvmField var maxOutputTokens: Int? = null
        @JvmField var responseModality: ResponseModality? = null
        @JvmField var speechConfig: SpeechConfig? = null

        fun build() = LiveGenerationConfig(
            JSONObject().putOpt("temperature", temperature).putOpt("maxOutputTokens", maxOutputTokens)
                .putOpt("responseModalities", responseModality?.let { JSONArray().put(it.name) })
                .putOpt(
                    "speechConfig",
                    speechConfig?.let {
                        JSONObject().put("voiceConfig", JSONObject().put("prebuiltVoiceConfig", JSONObject().put("voiceName", it.voice.voiceName)))
                    },
                ),
        )
    }
}

fun liveGenerationConfig(init: LiveGenerationConfig.Builder.() -> Unit) = LiveGenerationConfig.Builder().apply(init).build()
