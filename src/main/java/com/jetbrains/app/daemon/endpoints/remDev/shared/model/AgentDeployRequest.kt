/*
 * Serializable agent deployment request carrying a connection handle and agent version under
 * matching JSON keys; the nested Builder collects both for the inline factory.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Запрос на деплой агента.
 */
@Serializable
public data class AgentDeployRequest(
          @SerialName("connectionHandle")
          public val connectionHandle: String,
          @SerialName("agentVersion")
          public val agentVersion: String,
  ) {
  public class Builder {
    public lateinit var connectionHandle: String

    public lateinit var agentVersion: String

    @PublishedApi
    internal fun build(): AgentDeployRequest = AgentDeployRequest(
      connectionHandle = connectionHandle,
      agentVersion = agentVersion,)
  }

}
