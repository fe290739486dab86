/*
 * Models download failures as a closed set of serializable variants. Each variant has a kebab-case
 * SerialName tag and carries the URL, file path or archive path involved. Because the interface is
 * sealed, a `when` over it can be exhaustive.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The `with` argument replaces the default sealed-class polymorphic serializer for the interface
 * as a whole. Each subtype still gets its own generated serializer.
 */
@Serializable(with = FrontendDownloadErrorTypeSerializer::class)
sealed interface FrontendDownloadErrorType {
    @Serializable
    @SerialName("file-modification-error")
    data class FileModificationError(
        val path: String
    ) : FrontendDownloadErrorType

    @Serializable
    @SerialName("artifact-not-found")
    data class ArtifactNotFoundError(
        val url: String
    ) : FrontendDownloadErrorType

    @Serializable
    @SerialName("timeout")
    data class TimeoutError(
        val url: String
    ) : FrontendDownloadErrorType

    /**
     * This is the only variant with two fields, pairing the URL with the numeric HTTP status that
     * was received.
     */
    @Serializable
    @SerialName("http-error")
    data class UnexpectedHttpStatusError(
        val url: String,
        val statusCode: Int,
    ) : FrontendDownloadErrorType

    @Serializable
    @SerialName("network-error")
    data class NetworkError(
        val url: String
    ) : FrontendDownloadErrorType

    /**
     * This variant and the next two refer to an archive path rather than a URL.
     */
    @Serializable
    @SerialName("archive-extraction-error")
    data class ArchiveExtractionError(
        val archivePath: String
    ) : FrontendDownloadErrorType

    @Serializable
    @SerialName("archive-verification-error")
    data class ArchiveVerificationError(
        val archivePath: String
    ) : FrontendDownloadErrorType

    @Serializable
    @SerialName("unsupported-archive-format")
    data class UnsupportedArchiveFormatError(
        val archivePath: String
    ) : FrontendDownloadErrorType

    @Serializable
    @SerialName("manifest-generation-error")
    data class ManifestGenerationError(
        val path: String
    ) : FrontendDownloadErrorType

    /**
     * As a data object it has no payload, only one instance exists, and its generated toString
     * prints just the name.
     */
    @Serializable
    @SerialName("unexpected-error")
    data object UnexpectedError : FrontendDownloadErrorType

    /**
     * Holds a raw JsonObject instead of typed fields, so its contents are not checked against any
     * schema here.
     */
    @Serializable
    @SerialName("unknown")
    data class Unknown(
        val data: JsonObject
    ) : FrontendDownloadErrorType
}
