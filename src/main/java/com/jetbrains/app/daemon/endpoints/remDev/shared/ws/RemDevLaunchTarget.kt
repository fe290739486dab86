/*
 * Models where a remote development session launches: an SSH connection with an optional project
 * path, a workspace id, or an Unknown fallback for other kinds. All three go through the custom
 * serializer declared on the interface.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = RemDevLaunchTargetSerializer::class)
sealed interface RemDevLaunchTarget {
    @Serializable
    @SerialName("ssh")
    data class SshTarget(
        val connectionHandle: String,
        val projectPath: String?,
    ) : RemDevLaunchTarget

    @Serializable
    @SerialName("workspace")
    data class WorkspaceTarget(
        val workspaceId: String,
    ) : RemDevLaunchTarget

    /**
     * The serializer picks this for any discriminator other than ssh or workspace. It keeps that
     * payload as a raw JsonObject.
     */
    @Serializable
    @SerialName("unknown")
    data class Unknown(
        val data: JsonObject,
    ) : RemDevLaunchTarget
}
