package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(LaunchErrorSerializer::class)
sealed interface LaunchError {

    /**
     * IJ Platform backend failed to install
     */
    @Serializable
    @SerialName("install")
    data class BackendInstallError(
        val reason: String?,
    ) : LaunchError

    /**
     * IJ Platform backend failed to update
     */
    @Serializable
    @SerialName("update")
    data class BackendUpdateError(
        val reason: String?
    ) : LaunchError

    /**
     * IJ Platform backend failed to stop
     */
    @Serializable
    @SerialName("stop")
    data class BackendStopError(
        val reason: String?
    ) : LaunchError

    /**
     * IJ Platform backend failed to launch
     */
    @Serializable
    @SerialName("launch")
    data class BackendLaunchError(
        val reason: String?
    ) : LaunchError


    /**
     * Workspace could not be found by the App Daemon
     */
    @Serializable
    @SerialName("workspaceNotFound")
    data object WorkspaceNotFoundError : LaunchError

    /**
     * App Daemon's agent terminated
     */
    @Serializable
    @SerialName("agentTerminated")
    data object AgentTerminated : LaunchError

    /**
     * Launch failure that fits none of the specific cases above. The message may be null.
     */
    @Serializable
    @SerialName("generic")
    data class GenericLaunchError(val message: String?) : LaunchError

    /**
     * Raw error data kept as a JSON object.
     */
    @Serializable
    @SerialName("unknown")
    data class Unknown(
        val data: JsonObject,
    ) : LaunchError

}
