/*
 * Serializes FrontendDownloadErrorType subtypes under kebab-case discriminators and restores them
 * from those discriminators, delegating each subtype's own fields to its generated serializer
 * through the shared serialize and deserialize helpers. The two when blocks form one mapping read
 * in both directions: deserialize goes from string to serializer, and serialize goes from subtype
 * to serializer plus string. Several strings do not echo the class name, so the mapping can only
 * be changed safely by editing both blocks together.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Stateless singleton; all behavior lives in the two when tables below.
 */
object FrontendDownloadErrorTypeSerializer : KSerializer<FrontendDownloadErrorType> {

    /**
     * Uses Unknown's descriptor for the whole type; which subtype is read or written is decided by
     * the discriminator, not by this descriptor.
     */
    override val descriptor: SerialDescriptor = FrontendDownloadErrorType.Unknown.serializer().descriptor

    /**
     * Worked cases: "http-error" yields UnexpectedHttpStatusError and "timeout" yields
     * TimeoutError, while "Timeout" or "timeout-error" match nothing and yield Unknown, since the
     * comparison is exact.
     */
    override fun deserialize(decoder: Decoder): FrontendDownloadErrorType {
        // Unrecognized or missing discriminators fall back to Unknown
        return decoder.deserialize { discriminator ->
            when (discriminator) {
                "timeout" -> FrontendDownloadErrorType.TimeoutError.serializer()
                "network-error" -> FrontendDownloadErrorType.NetworkError.serializer()
                "unexpected-error" -> FrontendDownloadErrorType.UnexpectedError.serializer()
                "artifact-not-found" -> FrontendDownloadErrorType.ArtifactNotFoundError.serializer()
                "http-error" -> FrontendDownloadErrorType.UnexpectedHttpStatusError.serializer()
                "manifest-generation-error" -> FrontendDownloadErrorType.ManifestGenerationError.serializer()
                "archive-verification-error" -> FrontendDownloadErrorType.ArchiveVerificationError.serializer()
                "archive-extraction-error" -> FrontendDownloadErrorType.ArchiveExtractionError.serializer()
                "unsupported-archive-format" -> FrontendDownloadErrorType.UnsupportedArchiveFormatError.serializer()
                "file-modification-error" -> FrontendDownloadErrorType.FileModificationError.serializer()
                else -> FrontendDownloadErrorType.Unknown.serializer()
            }
        }
    }

    /**
     * Writes each subtype's fields with its own serializer and tags them with the string that
     * deserialize maps back to that subtype, so UnsupportedArchiveFormatError goes out as
     * "unsupported-archive-format" and comes back as the same type.
     */
    override fun serialize(encoder: Encoder, value: FrontendDownloadErrorType) {
        // Unknown throws IllegalStateException via error(), so an error type received with an
        // unrecognized tag cannot be forwarded; a new subtype needs a branch here and a matching
        // case in deserialize.
        when (value) {
            is FrontendDownloadErrorType.Unknown -> error("Cannot serialize Unknown")
            is FrontendDownloadErrorType.TimeoutError -> encoder.serialize(FrontendDownloadErrorType.TimeoutError.serializer(), value, "timeout")
            is FrontendDownloadErrorType.NetworkError -> encoder.serialize(FrontendDownloadErrorType.NetworkError.serializer(), value, "network-error")
            is FrontendDownloadErrorType.UnexpectedError -> encoder.serialize(FrontendDownloadErrorType.UnexpectedError.serializer(), value, "unexpected-error")
            is FrontendDownloadErrorType.ArtifactNotFoundError -> encoder.serialize(FrontendDownloadErrorType.ArtifactNotFoundError.serializer(), value, "artifact-not-found")
            is FrontendDownloadErrorType.UnexpectedHttpStatusError -> encoder.serialize(FrontendDownloadErrorType.UnexpectedHttpStatusError.serializer(), value, "http-error")
            is FrontendDownloadErrorType.ManifestGenerationError -> encoder.serialize(FrontendDownloadErrorType.ManifestGenerationError.serializer(), value, "manifest-generation-error")
            is FrontendDownloadErrorType.ArchiveVerificationError -> encoder.serialize(FrontendDownloadErrorType.ArchiveVerificationError.serializer(), value, "archive-verification-error")
            is FrontendDownloadErrorType.ArchiveExtractionError -> encoder.serialize(FrontendDownloadErrorType.ArchiveExtractionError.serializer(), value, "archive-extraction-error")
            is FrontendDownloadErrorType.UnsupportedArchiveFormatError -> encoder.serialize(FrontendDownloadErrorType.UnsupportedArchiveFormatError.serializer(), value, "unsupported-archive-format")
            is FrontendDownloadErrorType.FileModificationError -> encoder.serialize(FrontendDownloadErrorType.FileModificationError.serializer(), value, "file-modification-error")
        }
    }

}
