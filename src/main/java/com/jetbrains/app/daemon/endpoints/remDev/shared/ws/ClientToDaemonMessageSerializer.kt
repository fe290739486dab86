/*
 * Reads and writes ClientToDaemonMessage by mapping between a discriminator string and each
 * variant's serializer, and hands the actual encoding to the shared serialize and deserialize
 * helpers. Decoding is lenient: any unknown discriminator yields Unknown. Encoding accepts only
 * the two known variants.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ClientToDaemonMessageSerializer : KSerializer<ClientToDaemonMessage> {
    /**
     * The descriptor is taken from Unknown's serializer instead of describing the whole sealed
     * hierarchy.
     */
    override val descriptor: SerialDescriptor = ClientToDaemonMessage.Unknown.serializer().descriptor

    override fun deserialize(decoder: Decoder): ClientToDaemonMessage =
        decoder.deserialize { discriminator ->
            when (discriminator) {
                "authResponse" -> ClientToDaemonMessage.AuthResponse.serializer()
                "launchBackend" -> ClientToDaemonMessage.LaunchBackend.serializer()
                // Unrecognized message types are kept as raw JSON
                else -> ClientToDaemonMessage.Unknown.serializer()
            }
        }

    override fun serialize(
        encoder: Encoder,
        value: ClientToDaemonMessage,
    ) {
        // Each known variant is written with the same discriminator string that deserialize
        // matches, so a round trip gives back the same variant. Unknown has no tag to write, and
        // error throws IllegalStateException.
        when (value) {
            is ClientToDaemonMessage.AuthResponse ->
                encoder.serialize(
                    ClientToDaemonMessage.AuthResponse.serializer(),
                    value,
                    "authResponse",
                )

            is ClientToDaemonMessage.LaunchBackend ->
                encoder.serialize(
                    ClientToDaemonMessage.LaunchBackend.serializer(),
                    value,
                    "launchBackend",
                )

            is ClientToDaemonMessage.Unknown -> error("Cannot serialize Unknown")
        }
    }
}
