package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.Serializable

/**
 * The user's [answer] to a [PromptEvent].
 */
@Serializable
data class PromptResponse(val answer: String)
