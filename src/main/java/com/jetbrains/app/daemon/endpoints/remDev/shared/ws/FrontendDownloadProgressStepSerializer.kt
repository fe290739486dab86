/*
 * Converts FrontendDownloadProgressStep values to and from their wire form by pairing each variant
 * with a discriminator string. To write, it hands the variant's own generated serializer, the
 * value and its string to the shared serialize helper. To read, it gives the shared deserialize
 * helper a lambda that picks a serializer from the discriminator found. The strings in both when
 * blocks must match each other and the SerialName on each variant, or a step that was written
 * reads back as Unknown.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FrontendDownloadProgressStepSerializer : KSerializer<FrontendDownloadProgressStep> {
    /**
     * The descriptor is taken from Unknown, the variant that deserialize falls back to, rather
     * than built for the whole interface.
     */
    override val descriptor: SerialDescriptor = FrontendDownloadProgressStep.Unknown.serializer().descriptor

    override fun serialize(encoder: Encoder, value: FrontendDownloadProgressStep) {
        // Each known step is written under its own string. Unknown has none, so it raises
        // IllegalStateException through error and a received Unknown step cannot be sent on.
        when(value) {
            is FrontendDownloadProgressStep.CheckingExistingInstallationStep -> {
                encoder.serialize(
                    FrontendDownloadProgressStep.CheckingExistingInstallationStep.serializer(),
                    value,
                    "checking-existing-installation"
                )
            }
            is FrontendDownloadProgressStep.DownloadingArchiveStep -> {
                encoder.serialize(
                    FrontendDownloadProgressStep.DownloadingArchiveStep.serializer(),
                    value,
                    "downloading-archive"
                )
            }
            is FrontendDownloadProgressStep.VerifyingArchiveStep -> {
                encoder.serialize(
                    FrontendDownloadProgressStep.VerifyingArchiveStep.serializer(),
                    value,
                    "verifying-archive"
                )
            }
            is FrontendDownloadProgressStep.ExtractingArchiveStep -> {
                encoder.serialize(
                    FrontendDownloadProgressStep.ExtractingArchiveStep.serializer(),
                    value,
                    "extracting-archive"
                )
            }
            is FrontendDownloadProgressStep.Unknown -> error("Cannot serialize Unknown")
        }
    }

    /**
     * Example: "verifying-archive" selects VerifyingArchiveStep's serializer, while "paused" or
     * "Verifying-Archive" reaches the else branch, because matching is exact and case-sensitive.
     */
    override fun deserialize(decoder: Decoder): FrontendDownloadProgressStep {
        // Unrecognized or missing discriminators fall back to Unknown
        return decoder.deserialize { discriminator ->
            when(discriminator) {
                "checking-existing-installation" -> FrontendDownloadProgressStep.CheckingExistingInstallationStep.serializer()
                "downloading-archive" -> FrontendDownloadProgressStep.DownloadingArchiveStep.serializer()
                "verifying-archive" -> FrontendDownloadProgressStep.VerifyingArchiveStep.serializer()
                "extracting-archive" -> FrontendDownloadProgressStep.ExtractingArchiveStep.serializer()
                else -> FrontendDownloadProgressStep.Unknown.serializer()
            }
        }
    }
}
