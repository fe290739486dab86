/*
 * Defines the closed set of status events. Each variant carries a SerialName tag, and the
 * interface's custom serializer maps those tags to and from the variants, with Unknown keeping the
 * raw JSON for tags it doesn't recognize.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable(with = StatusEventSerializer::class)
sealed interface StatusEvent {
  @Serializable
  @SerialName("no_problem")
  data object NoProblem : StatusEvent

  @Serializable
  @SerialName("connection_timed_out")
  data object ConnectionTimedOut : StatusEvent

  @Serializable
  @SerialName("connection_failed")
  data class ConnectionFailed(val details: String?) : StatusEvent

  @Serializable
  @SerialName("backend_not_running")
  data class BackendNotRunning(val environment: String) : StatusEvent

  /**
   * Holds the raw JSON object of an event whose tag matched no known variant; such an event can be
   * decoded but not encoded.
   */
  @Serializable
  @SerialName("unknown")
  data class Unknown(val data: JsonObject) : StatusEvent
}
