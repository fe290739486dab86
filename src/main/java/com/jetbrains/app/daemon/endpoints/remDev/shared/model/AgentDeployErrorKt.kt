@file:JvmName("AgentDeployErrorKt")

package com.jetbrains.app.daemon.endpoints.remDev.shared.model

/**
 * Ошибка процесса деплоя агента.
 */
public inline fun AgentDeployError(block: AgentDeployError.Builder.() -> Unit): AgentDeployError =
    AgentDeployError.Builder().apply(block).build()
