/*
 * Closed set of messages sent from a client to the daemon; ClientToDaemonMessageSerializer picks
 * the variant by a discriminator string equal to each @SerialName.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = ClientToDaemonMessageSerializer::class)
sealed interface ClientToDaemonMessage {
    @Serializable
    @SerialName("authResponse")
    data class AuthResponse(
        val response: PromptResponse,
    ) : ClientToDaemonMessage

    @Serializable
    @SerialName("launchBackend")
    data object LaunchBackend : ClientToDaemonMessage

    /**
     * Catch-all for any discriminator that is not recognised. It holds the whole JSON object
     * rather than rejecting the input.
     */
    @Serializable
    @SerialName("unknown")
    data class Unknown(val data: JsonObject) : ClientToDaemonMessage
}
