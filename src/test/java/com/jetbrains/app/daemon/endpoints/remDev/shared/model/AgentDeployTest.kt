/*
 * Checks the agent deploy messages' JSON. The request is a plain object keyed by its field names.
 * Each response variant carries a "type" tag. Both are written to exact expected text and read
 * back to equal values.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.model

import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class AgentDeployTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun `request is written and read by its field names`() {
        val request = AgentDeployRequest { connectionHandle = "conn-1"; agentVersion = "1.2" }
        val wire = """{"connectionHandle":"conn-1","agentVersion":"1.2"}"""
        // Strings are compared exactly, so key names and order are pinned.
        assertEquals(wire, json.encodeToString(request))
        assertEquals(request, json.decodeFromString<AgentDeployRequest>(wire))
    }

    @Test
    fun `responses are written with their type and read back by it`() {
        // In these expected strings the "type" tag comes after the variant's fields.
        val rows = listOf<Pair<AgentDeployResponse, String>>(
            AgentDeploySuccess { listenOn = "127.0.0.1:9000"; authToken = "t" } to
                """{"listenOn":"127.0.0.1:9000","authToken":"t","type":"success"}""",
            AgentDeployError { error = "no space" } to """{"error":"no space","type":"error"}""",
        )
        for ((response, wire) in rows) {
            assertEquals(wire, json.encodeToString(AgentDeployResponse.serializer(), response))
            assertEquals(response, json.decodeFromString(AgentDeployResponse.serializer(), wire))
        }
    }

    @Test
    fun `an unrecognised type is read as Unknown, which is never sent`() {
        // The unknown tag "later" decodes to the Unknown object, and the extra "x" is dropped.
        assertEquals(AgentDeployResponse.Unknown, json.decodeFromString(AgentDeployResponse.serializer(), """{"type":"later","x":1}"""))
        // Writing Unknown must throw IllegalArgumentException.
        assertFailsWith<IllegalArgumentException> { json.encodeToString(AgentDeployResponse.serializer(), AgentDeployResponse.Unknown) }
    }
}
