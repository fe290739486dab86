/*
 * Defines the closed set of response messages for preparing and launching an IDE; each is a
 * serializable data class whose @SerialName string tags it in the encoded form, so a decoder can
 * pick the right subtype.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed, all subtypes are known at compile time, so kotlinx.serialization builds the
 * polymorphic serializer without manual registration.
 */
@Serializable
sealed interface RemDevPrepareAndLaunchIdeResponse {
  @Serializable
  @SerialName("state")
  data class RemDevPrepareAndLaunchIdeStateUpdate(
    val channelId: String?,
    val toolId: String?,
    val version: String?,
    val buildNumber: String?,
    val state: DaemonChannelStateModel,
    val progress: Double?,
  ) : RemDevPrepareAndLaunchIdeResponse

  /**
   * All fields are non-null without defaults, so decoding fails if any is missing.
   */
  @Serializable
  @SerialName("ask")
  data class RemDevPrepareAndLaunchIdeAsk(
    val scenario: String,
    val ideName: String,
    val buildNumber: String,
  ) : RemDevPrepareAndLaunchIdeResponse

  @Serializable
  @SerialName("finished")
  data class RemDevPrepareAndLaunchIdeFinished(val buildNumber: String, val channelId: String) : RemDevPrepareAndLaunchIdeResponse

  @Serializable
  @SerialName("frontend-download-progress")
  data class FrontendDownloadProgress(
    val buildNumber: String,
    val step: FrontendDownloadProgressStep,
    val progress: Double?,
  ) : RemDevPrepareAndLaunchIdeResponse

  /**
   * Unlike the general error message, this one names the build number that the failure belongs to.
   */
  @Serializable
  @SerialName("frontend-download-error")
  data class FrontendDownloadError(val buildNumber: String, val error: FrontendDownloadErrorType) : RemDevPrepareAndLaunchIdeResponse

  @Serializable
  @SerialName("error")
  data class RemDevPrepareAndLaunchIdeError(val error: LaunchError) : RemDevPrepareAndLaunchIdeResponse

  @Serializable
  @SerialName("authRequest")
  data class RemDevPrepareAndLaunchAuthRequest(val event: PromptEvent) : RemDevPrepareAndLaunchIdeResponse
}
