package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.Serializable

/**
 * The question that the daemon puts to the user while it authenticates, such as a password prompt.
 */
@Serializable
data class PromptEvent(val prompt: String)
