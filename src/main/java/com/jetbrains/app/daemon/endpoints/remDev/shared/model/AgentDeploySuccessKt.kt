/*
 * Builds an AgentDeploySuccess by running the block on a fresh builder, then calling build.
 */
@file:JvmName("AgentDeploySuccessKt")

package com.jetbrains.app.daemon.endpoints.remDev.shared.model

fun AgentDeploySuccess(block: AgentDeploySuccess.Builder.() -> Unit): AgentDeploySuccess {
    val builder = AgentDeploySuccess.Builder()
    builder.block()
    return builder.build()
}
