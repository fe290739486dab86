/*
 * Converts RemDevLaunchTarget to and from its serialized form by pairing each concrete variant's
 * generated serializer with a string tag. Both directions go through shared serialize/deserialize
 * helpers. Decoding accepts any tag and falls back to Unknown. Encoding supports only the two
 * known variants.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RemDevLaunchTargetSerializer : KSerializer<RemDevLaunchTarget> {
    /**
     * Reuses Unknown's generated descriptor as the descriptor for the whole interface.
     */
    override val descriptor: SerialDescriptor = RemDevLaunchTarget.Unknown.serializer().descriptor

    override fun deserialize(decoder: Decoder): RemDevLaunchTarget {
        // The helper hands the lambda a discriminator string, and the lambda returns the
        // serializer to use. For example, "workspace" selects WorkspaceTarget's serializer, while
        // "foo" selects Unknown's.
        return decoder.deserialize { discriminator ->
            when (discriminator) {
                "ssh" -> RemDevLaunchTarget.SshTarget.serializer()
                "workspace" -> RemDevLaunchTarget.WorkspaceTarget.serializer()
                else -> RemDevLaunchTarget.Unknown.serializer()
            }
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: RemDevLaunchTarget,
    ) {
        // Uses the same tags that deserialize matches, so SshTarget and WorkspaceTarget round-trip
        // to their own variants. Unknown throws IllegalStateException, so a decoded Unknown cannot
        // be re-encoded.
        when (value) {
            is RemDevLaunchTarget.SshTarget -> encoder.serialize(RemDevLaunchTarget.SshTarget.serializer(), value, "ssh")
            is RemDevLaunchTarget.WorkspaceTarget -> encoder.serialize(RemDevLaunchTarget.WorkspaceTarget.serializer(), value, "workspace")
            is RemDevLaunchTarget.Unknown -> error("Cannot serialize Unknown")
        }
    }
}
