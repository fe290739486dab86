/*
 * Models the messages a daemon sends to a client as a sealed set of cases, each tagged with a
 * serial name, with Unknown holding a raw JSON object.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Encoding and decoding go through DaemonToClientMessageSerializer, not the default sealed-class
 * serializer.
 */
@Serializable(with = DaemonToClientMessageSerializer::class)
sealed interface DaemonToClientMessage {
    @Serializable
    @SerialName("joinLink")
    data class JoinLink(val link: String) : DaemonToClientMessage

    @Serializable
    @SerialName("disconnect")
    data object Disconnect : DaemonToClientMessage

    @Serializable
    @SerialName("status")
    data class StatusReport(val event: StatusEvent) : DaemonToClientMessage

    @Serializable
    @SerialName("authRequest")
    data class AuthRequest(val event: PromptEvent) : DaemonToClientMessage

    @Serializable
    @SerialName("unknown")
    data class Unknown(val data: JsonObject) : DaemonToClientMessage
}
