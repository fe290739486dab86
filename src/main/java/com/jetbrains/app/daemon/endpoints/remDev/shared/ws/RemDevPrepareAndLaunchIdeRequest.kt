package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Messages sent to the prepare-and-launch IDE websocket endpoint.
 */
@Serializable
sealed interface RemDevPrepareAndLaunchIdeRequest {

    /**
     * Starts the flow for build [buildNumber] of tool [toolId]; [target] picks what to launch.
     */
    @Serializable
    @SerialName("start")
    data class RemDevPrepareAndLaunchIdeStartRequest(
        val toolId: String,
        val buildNumber: String,
        val frontendEelRoot: String?,
        val lightAllowed: Boolean?,
        val target: RemDevLaunchTarget,
    ) : RemDevPrepareAndLaunchIdeRequest

    /**
     * Carries a [decision] for a pending prompt.
     */
    @Serializable
    @SerialName("decision")
    data class RemDevPrepareAndLaunchIdeDecision(val decision: String) : RemDevPrepareAndLaunchIdeRequest

    /**
     * Carries the [response] to an authentication prompt.
     */
    @Serializable
    @SerialName("authResponse")
    data class RemDevPrepareAndLaunchAuthResponse(val response: PromptResponse) : RemDevPrepareAndLaunchIdeRequest
}
