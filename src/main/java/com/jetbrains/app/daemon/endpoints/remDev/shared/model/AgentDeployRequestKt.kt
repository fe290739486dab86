/*
 * Factory runs the block on a fresh Builder, then builds the request.
 */
@file:JvmName("AgentDeployRequestKt")

package com.jetbrains.app.daemon.endpoints.remDev.shared.model

public inline fun AgentDeployRequest(block: AgentDeployRequest.Builder.() -> Unit): AgentDeployRequest =
    AgentDeployRequest.Builder().apply(block).build()
