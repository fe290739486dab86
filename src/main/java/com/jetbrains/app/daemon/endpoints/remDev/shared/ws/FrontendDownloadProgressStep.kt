/*
 * Models the stages a frontend download reports, as four singleton steps plus an Unknown that
 * carries raw JSON. FrontendDownloadProgressStepSerializer encodes and decodes them, and each
 * step's SerialName must equal the string that serializer uses.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = FrontendDownloadProgressStepSerializer::class)
sealed interface FrontendDownloadProgressStep {

    @Serializable
    @SerialName("checking-existing-installation")
    data object CheckingExistingInstallationStep : FrontendDownloadProgressStep

    @Serializable
    @SerialName("downloading-archive")
    data object DownloadingArchiveStep : FrontendDownloadProgressStep

    @Serializable
    @SerialName("verifying-archive")
    data object VerifyingArchiveStep : FrontendDownloadProgressStep

    @Serializable
    @SerialName("extracting-archive")
    data object ExtractingArchiveStep : FrontendDownloadProgressStep

    /**
     * Holds the raw JsonObject of a step whose discriminator no known step matches. The serializer
     * refuses to write it back.
     */
    @Serializable
    @SerialName("unknown")
    data class Unknown(val data: JsonObject) : FrontendDownloadProgressStep
}
