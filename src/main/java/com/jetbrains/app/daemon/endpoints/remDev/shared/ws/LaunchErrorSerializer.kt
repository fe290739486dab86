/*
 * Converts LaunchError values to and from their wire form by pairing each of seven known error
 * kinds with a short discriminator such as "install" or "workspaceNotFound". serialize passes the
 * matching generated serializer, the value and that string to the shared encoder helper.
 * deserialize gives the shared decoder helper a lambda that turns the discriminator it reads into
 * a serializer. The strings in the two when blocks must match exactly, so that every written error
 * reads back as the same kind and not as Unknown.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LaunchErrorSerializer : KSerializer<LaunchError> {
    /**
     * The descriptor is Unknown's, the same kind that deserialize falls back to for unmatched
     * input.
     */
    override val descriptor: SerialDescriptor = LaunchError.Unknown.serializer().descriptor

    override fun serialize(encoder: Encoder, value: LaunchError) {
        // Each branch writes one kind under its string. Unknown has no string of its own and
        // raises IllegalStateException through error, so an error decoded as Unknown cannot be
        // re-sent.
        when (value) {
            is LaunchError.BackendInstallError -> {
                encoder.serialize(
                    LaunchError.BackendInstallError.serializer(),
                    value,
                    "install"
                )
            }
            is LaunchError.BackendUpdateError -> {
                encoder.serialize(
                    LaunchError.BackendUpdateError.serializer(),
                    value,
                    "update"
                )
            }
            is LaunchError.BackendStopError -> {
                encoder.serialize(
                    LaunchError.BackendStopError.serializer(),
                    value,
                    "stop"
                )
            }
            is LaunchError.BackendLaunchError -> {
                encoder.serialize(
                    LaunchError.BackendLaunchError.serializer(),
                    value,
                    "launch"
                )
            }
            is LaunchError.WorkspaceNotFoundError -> {
                encoder.serialize(
                    LaunchError.WorkspaceNotFoundError.serializer(),
                    value,
                    "workspaceNotFound"
                )
            }
            is LaunchError.AgentTerminated -> {
                // The strings mix camelCase, as here, with single lowercase words, and deserialize
                // must use the same spelling for each.
                encoder.serialize(
                    LaunchError.AgentTerminated.serializer(),
                    value,
                    "agentTerminated"
                )
            }
            is LaunchError.GenericLaunchError -> {
                encoder.serialize(
                    LaunchError.GenericLaunchError.serializer(),
                    value,
                    "generic"
                )
            }
            is LaunchError.Unknown -> error("Cannot serialize Unknown")
        }
    }

    /**
     * Example: "stop" yields BackendStopError's serializer, while "crash" or "Stop" takes the else
     * branch, because matching is exact and case-sensitive.
     */
    override fun deserialize(decoder: Decoder): LaunchError {
        // Unrecognized or missing discriminators fall back to Unknown
        return decoder.deserialize { discriminator ->
            when(discriminator) {
                "install" -> LaunchError.BackendInstallError.serializer()
                "update" -> LaunchError.BackendUpdateError.serializer()
                "stop" -> LaunchError.BackendStopError.serializer()
                "launch" -> LaunchError.BackendLaunchError.serializer()
                "workspaceNotFound" -> LaunchError.WorkspaceNotFoundError.serializer()
                "agentTerminated" -> LaunchError.AgentTerminated.serializer()
                "generic" -> LaunchError.GenericLaunchError.serializer()
                else -> LaunchError.Unknown.serializer()
            }
        }
    }
}
