/*
 * Converts deploy replies to and from JSON by hand, using the "type" field to pick the variant.
 * Reading parses the input into a tree, looks up "type" and passes the whole tree to the matching
 * variant serializer. A missing or unrecognised value gives [Unknown] instead of failing. Writing
 * encodes the variant with its own serializer, then adds "type". It refuses [Unknown], which
 * exists only as a decode result.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Serializable(AgentDeployResponse.Serializer::class)
@JsonClassDiscriminator("type")
sealed interface AgentDeployResponse {
    /**
     * Serializer that dispatches on the "type" discriminator, falling back to [Unknown] for unrecognised values.
     */
    object Serializer : KSerializer<AgentDeployResponse> {
        /**
         * The descriptor is taken from the interface's polymorphic serializer, so anything that
         * reads the descriptor sees a polymorphic type, even though encoding and decoding go
         * through the methods below.
         */
        override val descriptor = PolymorphicSerializer(AgentDeployResponse::class).descriptor

        override fun deserialize(decoder: Decoder): AgentDeployResponse {
            // This cast and the next both throw IllegalStateException, so a non-JSON format or
            // non-object input never reaches a variant serializer.
            val decoder = decoder as? JsonDecoder
                ?: throw IllegalStateException("AgentDeployResponse.Serializer can be used only with JSON format")
            val objectToDeserialize = decoder.decodeJsonElement() as? JsonObject
                ?: throw IllegalStateException("AgentDeployResponse can be deserialized only from a JSON object")
            // The object is read as a generic JSON element first, then decoded with the serializer of the
            // variant whose discriminator matches the "type" field.
            val deserializer: KSerializer<out AgentDeployResponse> =
                when ((objectToDeserialize["type"] as? JsonPrimitive)?.contentOrNull) {
                
                    "success" -> AgentDeploySuccess.serializer()
                
                    "error" -> AgentDeployError.serializer()
                
                    else -> Unknown.serializer()
                
            }
            return decoder.json.decodeFromJsonElement(deserializer, objectToDeserialize)
        }

        override fun serialize(encoder: Encoder, value: AgentDeployResponse) {
            val encoder = encoder as? JsonEncoder
                ?: throw IllegalStateException("AgentDeployResponse.Serializer can be used only with JSON format")
            when (value) {
            
                is AgentDeploySuccess -> encoder.doSerialize(
                    value,
                    AgentDeploySuccess.serializer(),
                    "success"
                )
            
                is AgentDeployError -> encoder.doSerialize(
                    value,
                    AgentDeployError.serializer(),
                    "error"
                )
            
                is Unknown -> throw IllegalArgumentException("${value::class} should not be sent over API")
            
            }
        }

        private fun <T : Any> JsonEncoder.doSerialize(value: T, serializer: KSerializer<T>, withDiscriminator: String) {
            val jsonBasedRepresentation = json.encodeToJsonElement(serializer, value) as? JsonObject
                ?: throw IllegalStateException("${value::class} must be serialized to a JSON object")
            // The variant's own serializer writes only its fields, so the discriminator is added
            // here, replacing any "type" key already present. Example: a success with listenOn
            // "h:1" and authToken "t" becomes {"listenOn":"h:1","authToken":"t","type":"success"}.
            val jsonBasedRepresentationWithDiscriminator = jsonBasedRepresentation.toMutableMap().apply {
                this["type"] = JsonPrimitive(withDiscriminator)
            }
            encodeJsonElement(JsonObject(jsonBasedRepresentationWithDiscriminator))
        }
    }

    @Serializable
    @SerialName("unknown_api_sealed_value")
    object Unknown : AgentDeployResponse
}
