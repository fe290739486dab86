/*
 * Serializable error reply for agent deployment, registered under serial name "error"; its JSON
 * holds one "error" string, filled through Builder.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("error")
@JsonClassDiscriminator("type")
public data class AgentDeployError(
  @SerialName("error")
  public val error: String,
) : AgentDeployResponse {
  public class Builder {
    /**
     * Must be assigned before build(), since reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var error: String

    @PublishedApi
    internal fun build(): AgentDeployError = AgentDeployError(
      error = error,)
  }

}
