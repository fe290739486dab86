/*
 * Converts DaemonChannelStateModel values to and from a tagged form, pairing each subtype with a
 * fixed discriminator string that here equals its class name. Decoding reads the discriminator
 * through the shared deserialize helper and picks the matching subtype serializer. Encoding writes
 * the value with that subtype's serializer and the same string. Both tables must be kept in step,
 * because a string present in only one of them breaks the round trip.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Holds no state, so one instance serves every encode and decode call.
 */
object DaemonChannelStateModelSerializer : KSerializer<DaemonChannelStateModel> {

    /**
     * Reports the Unknown subtype's descriptor for the whole hierarchy; the subtype that is
     * actually read or written is chosen by the discriminator, not by this descriptor.
     */
    override val descriptor: SerialDescriptor = DaemonChannelStateModel.Unknown.serializer().descriptor

    /**
     * Matching is exact and case-sensitive: "Downloading" selects Downloading.serializer(), while
     * "downloading" falls to the else branch and yields Unknown.
     */
    override fun deserialize(decoder: Decoder): DaemonChannelStateModel {
        // Unrecognized or missing discriminators fall back to Unknown
        return decoder.deserialize { discriminator ->
            when (discriminator) {
                "Cancelling" -> DaemonChannelStateModel.Cancelling.serializer()
                "Configuring" -> DaemonChannelStateModel.Configuring.serializer()
                "Uninstalling" -> DaemonChannelStateModel.Uninstalling.serializer()
                "Verifying" -> DaemonChannelStateModel.Verifying.serializer()
                "Installing" -> DaemonChannelStateModel.Installing.serializer()
                "Downloading" -> DaemonChannelStateModel.Downloading.serializer()
                "Restarting" -> DaemonChannelStateModel.Restarting.serializer()
                "NoMessage" -> DaemonChannelStateModel.NoMessage.serializer()
                "Unpacking" -> DaemonChannelStateModel.Unpacking.serializer()
                "ApplyingPatches" -> DaemonChannelStateModel.ApplyingPatches.serializer()
                else -> DaemonChannelStateModel.Unknown.serializer()
            }
        }
    }

    /**
     * Writes each known subtype with its own serializer and the discriminator that deserialize
     * maps back to it, so a Verifying value tagged "Verifying" decodes as Verifying again.
     */
    override fun serialize(encoder: Encoder, value: DaemonChannelStateModel) {
        // An Unknown value, such as one produced by decoding an unrecognized state, cannot be
        // written back: error() throws IllegalStateException, so re-encoding a decoded model that
        // holds it fails.
        when (value) {
            is DaemonChannelStateModel.Unknown -> error("Cannot serialize Unknown")
            is DaemonChannelStateModel.Cancelling -> encoder.serialize(DaemonChannelStateModel.Cancelling.serializer(), value, "Cancelling")
            is DaemonChannelStateModel.Configuring -> encoder.serialize(DaemonChannelStateModel.Configuring.serializer(), value, "Configuring")
            is DaemonChannelStateModel.Uninstalling -> encoder.serialize(DaemonChannelStateModel.Uninstalling.serializer(), value, "Uninstalling")
            is DaemonChannelStateModel.Verifying -> encoder.serialize(DaemonChannelStateModel.Verifying.serializer(), value, "Verifying")
            is DaemonChannelStateModel.Installing -> encoder.serialize(DaemonChannelStateModel.Installing.serializer(), value, "Installing")
            is DaemonChannelStateModel.Downloading -> encoder.serialize(DaemonChannelStateModel.Downloading.serializer(), value, "Downloading")
            is DaemonChannelStateModel.Restarting -> encoder.serialize(DaemonChannelStateModel.Restarting.serializer(), value, "Restarting")
            is DaemonChannelStateModel.NoMessage -> encoder.serialize(DaemonChannelStateModel.NoMessage.serializer(), value, "NoMessage")
            is DaemonChannelStateModel.Unpacking -> encoder.serialize(DaemonChannelStateModel.Unpacking.serializer(), value, "Unpacking")
            is DaemonChannelStateModel.ApplyingPatches -> encoder.serialize(DaemonChannelStateModel.ApplyingPatches.serializer(), value, "ApplyingPatches")
        }
    }

}
