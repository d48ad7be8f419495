/*
 * Custom kotlinx serializer that lets a List<Double> property accept either a lone number or an
 * array in JSON, while encoding always writes a plain list.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads either a JSON array of numbers or a single number as a list of doubles.
 * Entries that are not numeric primitives are skipped.
 */
object DoubleOrListSerializer : KSerializer<List<Double>> {
    private val listSerializer = ListSerializer(Double.serializer())

    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<Double>) {
        listSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<Double> {
        // Formats other than JSON fall back to strict list decoding, so the single-number form and
        // the skipping apply only to JSON.
        val jsonDecoder = decoder as? JsonDecoder ?: return listSerializer.deserialize(decoder)
        // Numbers are parsed from primitive text, so quoted values like "2.5" are kept, and [1,
        // "x", 3] gives [1.0, 3.0]; a JSON null or an object gives an empty list.
        return when (val element = jsonDecoder.decodeJsonElement()) {
            is JsonArray -> element.mapNotNull { item ->
                (item as? JsonPrimitive)?.content?.toDoubleOrNull()
            }
            is JsonPrimitive -> listOfNotNull(element.content.toDoubleOrNull())
            else -> emptyList()
        }
    }
}
