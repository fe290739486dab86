/*
 * Maps DaemonToClientMessage subtypes to short discriminators ("status", "disconnect", "joinLink",
 * "authRequest") and back, and hands each subtype's field encoding to its own generated serializer
 * through the shared serialize and deserialize helpers. Decoding accepts tags it does not know,
 * while encoding rejects Unknown.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DaemonToClientMessageSerializer : KSerializer<DaemonToClientMessage> {

    /**
     * Uses Unknown's descriptor for the whole type; the concrete layout comes from whichever
     * subtype serializer the discriminator selects.
     */
    override val descriptor: SerialDescriptor = DaemonToClientMessage.Unknown.serializer().descriptor

    /**
     * Tags differ from class names, so "status" selects StatusReport, while a tag spelled
     * "StatusReport" matches nothing and decodes as Unknown.
     */
    override fun deserialize(decoder: Decoder): DaemonToClientMessage {
        // Unrecognized or missing discriminators fall back to Unknown
        return decoder.deserialize { discriminator ->
            when (discriminator) {
                "status" -> DaemonToClientMessage.StatusReport.serializer()
                "disconnect" -> DaemonToClientMessage.Disconnect.serializer()
                "joinLink" -> DaemonToClientMessage.JoinLink.serializer()
                "authRequest" -> DaemonToClientMessage.AuthRequest.serializer()
                else -> DaemonToClientMessage.Unknown.serializer()
            }
        }
    }

    override fun serialize(encoder: Encoder, value: DaemonToClientMessage) {
        // Each branch must reuse the exact tag that deserialize expects; Unknown throws
        // IllegalStateException, so such messages can be received but not sent.
        when (value) {
            is DaemonToClientMessage.Unknown -> error("Cannot serialize Unknown")
            is DaemonToClientMessage.StatusReport -> encoder.serialize(DaemonToClientMessage.StatusReport.serializer(), value, "status")
            is DaemonToClientMessage.Disconnect -> encoder.serialize(DaemonToClientMessage.Disconnect.serializer(), value, "disconnect")
            is DaemonToClientMessage.JoinLink -> encoder.serialize(DaemonToClientMessage.JoinLink.serializer(), value, "joinLink")
            is DaemonToClientMessage.AuthRequest -> encoder.serialize(DaemonToClientMessage.AuthRequest.serializer(), value, "authRequest")
        }
    }

}
