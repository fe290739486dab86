package com.jetbrains.app.daemon.endpoints.runtime.shared

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Reads a JSON object and decodes it with the deserializer that [deserializerFor] picks for its "type"
 * discriminator (null when it is missing). An `Unknown` variant (serial name "unknown") gets the whole object as its `data`.
 */
fun <T> Decoder.deserialize(deserializerFor: (discriminator: String?) -> DeserializationStrategy<T>): T {
    // Only JSON is supported, so any other format fails here with IllegalStateException.
    val decoder = this as? JsonDecoder ?: error("Messages can be deserialized only from JSON")
    val objectToDeserialize = decoder.decodeJsonElement() as? JsonObject
        ?: error("Messages can be deserialized only from a JSON object")
    // A missing "type", a JSON null or a non-primitive value all pass null to the selector.
    val deserializer = deserializerFor((objectToDeserialize["type"] as? JsonPrimitive)?.contentOrNull)
    // Unknown keeps the whole object, its "type" included, so {"type":"later","x":1} is decoded
    // from {"data":{"type":"later","x":1}}.
    val element = if (deserializer.descriptor.serialName == "unknown") JsonObject(mapOf("data" to objectToDeserialize)) else objectToDeserialize
    return decoder.json.decodeFromJsonElement(deserializer, element)
}

/**
 * Encodes [value] as a JSON object and writes it with its "type" discriminator set to [discriminator].
 */
fun <T> Encoder.serialize(serializer: SerializationStrategy<T>, value: T, discriminator: String) {
    val encoder = this as? JsonEncoder ?: error("Messages can be serialized only to JSON")
    val jsonBasedRepresentation = encoder.json.encodeToJsonElement(serializer, value) as? JsonObject
        ?: error("$value must be serialized to a JSON object")
    // The discriminator comes first, but a "type" key in the encoded object would replace its
    // value, because the right-hand map wins.
    encoder.encodeJsonElement(JsonObject(mapOf("type" to JsonPrimitive(discriminator)) + jsonBasedRepresentation))
}
