/*
 * Describes three kinds of frontend download event (finished, progress, error), each tagged with a
 * build number and encoded under its own SerialName.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the interface is sealed, kotlinx.serialization can resolve all subtypes without manual
 * registration and writes each SerialName as the type discriminator.
 */
@Serializable
sealed interface InternalFrontendDownloadEvent {

    @Serializable
    @SerialName("frontend-download-finished")
    data class FrontendDownloadFinished(
        val buildNumber: String,
        val installationPath: String,
    ) : InternalFrontendDownloadEvent


    @Serializable
    @SerialName("frontend-download-progress")
    data class FrontendDownloadProgress(
        val buildNumber: String,
        val step: FrontendDownloadProgressStep,
        val progress: Double?, //  If a step doesn't have progress, use null
    ) : InternalFrontendDownloadEvent

    @Serializable
    @SerialName("frontend-download-error")
    data class FrontendDownloadError(
        val buildNumber: String,
        val error: FrontendDownloadErrorType,
    ) : InternalFrontendDownloadEvent
}
