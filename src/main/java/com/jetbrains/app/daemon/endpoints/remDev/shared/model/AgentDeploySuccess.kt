/*
 * Holds a successful deploy reply of two strings, listenOn and authToken, with equality based on
 * both values and a mutable builder that backs the builder function of the same name.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("success")
class AgentDeploySuccess(
    @SerialName("listenOn")
    val listenOn: String,
    @SerialName("authToken")
    val authToken: String
) : AgentDeployResponse {
    override fun toString(): String = buildString {
        append("AgentDeploySuccess(")
        append("listenOn=$listenOn, ")
        append("authToken=$authToken")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgentDeploySuccess) return false
        if (listenOn != other.listenOn) return false
        if (authToken != other.authToken) return false
        return true
    }

    /**
     * Combines both fields in the same order that equals compares them, so equal instances always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = listenOn.hashCode()
        result = 31 * result + authToken.hashCode()
        return result
    }

    class Builder {
        
        lateinit var listenOn: String

        lateinit var authToken: String

        /**
         * Reading either lateinit field before it is set throws
         * UninitializedPropertyAccessException, so the caller's block must assign both fields
         * before this runs.
         */
        internal fun build(): AgentDeploySuccess {
            return AgentDeploySuccess(
                listenOn = listenOn,
                authToken = authToken
            )
        }
    }
}
