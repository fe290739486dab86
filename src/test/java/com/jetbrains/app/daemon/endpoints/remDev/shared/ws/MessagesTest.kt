/*
 * Pins the exact wire JSON of the daemon's websocket message hierarchies and their nested
 * payloads. Each test hands a table of value/JSON pairs to assertWire. assertWire decodes each
 * string and expects the value, then encodes the value and expects the same string. assertUnknown
 * covers the fallback of eight hierarchies: an unknown or absent "type" must decode to Unknown
 * holding the raw object, and encoding Unknown must fail.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class MessagesTest {
    /**
     * Keys that a target class does not declare are skipped instead of failing the decode.
     * Encoding is unaffected, so the written text must still match each row.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Each value is read from its wire JSON and written back to the same JSON. */
    private fun <T> assertWire(serializer: KSerializer<T>, vararg rows: Pair<T, String>) {
        for ((value, wire) in rows) {
            // The wire string is passed as the failure message, so a failing row identifies
            // itself. Decoding is checked before encoding.
            assertEquals(value, json.decodeFromString(serializer, wire), wire)
            // This is an exact text comparison, so key order, "type" coming first, and nulls
            // written out (as in "details":null) are all pinned.
            assertEquals(wire, json.encodeToString(serializer, value))
        }
    }

    /** An unrecognised and a missing "type" are kept as raw JSON in Unknown, which is never sent. */
    private fun <T> assertUnknown(serializer: KSerializer<T>, unknown: (JsonObject) -> T) {
        // There are two inputs: a tag that no variant has, and no "type" key at all.
        for (wire in listOf("""{"type":"later","x":1}""", """{"x":1}""")) {
            // The expected Unknown holds the whole parsed object. So {"type":"later","x":1} keeps
            // its tag, and {"x":1} stays {"x":1}.
            assertEquals(unknown(json.parseToJsonElement(wire).jsonObject), json.decodeFromString(serializer, wire), wire)
        }
        // Even an empty Unknown must be refused with IllegalStateException, so received raw data
        // is never written back out.
        assertFailsWith<IllegalStateException> { json.encodeToString(serializer, unknown(JsonObject(emptyMap()))) }
    }

    /**
     * The AuthResponse row gives the same text as the prepare-and-launch AuthResponse row.
     * LaunchBackend writes only its tag.
     */
    @Test
    fun `client to daemon messages`() = assertWire(
        ClientToDaemonMessage.serializer(),
        ClientToDaemonMessage.AuthResponse(PromptResponse("secret")) to """{"type":"authResponse","response":{"answer":"secret"}}""",
        ClientToDaemonMessage.LaunchBackend to """{"type":"launchBackend"}""",
    )

    /**
     * Nested payloads carry their own tag, so StatusReport puts one object tagged
     * connection_failed under "event". AuthRequest matches the prepare-and-launch AuthRequest
     * text.
     */
    @Test
    fun `daemon to client messages`() = assertWire(
        DaemonToClientMessage.serializer(),
        DaemonToClientMessage.JoinLink("tcp://join") to """{"type":"joinLink","link":"tcp://join"}""",
        DaemonToClientMessage.Disconnect to """{"type":"disconnect"}""",
        DaemonToClientMessage.StatusReport(StatusEvent.ConnectionFailed("refused")) to
            """{"type":"status","event":{"type":"connection_failed","details":"refused"}}""",
        DaemonToClientMessage.AuthRequest(PromptEvent("Password:")) to """{"type":"authRequest","event":{"prompt":"Password:"}}""",
    )

    /**
     * Status tags are snake_case. A null ConnectionFailed detail is still written as
     * "details":null, not left out.
     */
    @Test
    fun `status events`() = assertWire(
        StatusEvent.serializer(),
        StatusEvent.NoProblem to """{"type":"no_problem"}""",
        StatusEvent.ConnectionTimedOut to """{"type":"connection_timed_out"}""",
        StatusEvent.ConnectionFailed(null) to """{"type":"connection_failed","details":null}""",
        StatusEvent.BackendNotRunning("dev") to """{"type":"backend_not_running","environment":"dev"}""",
    )

    /**
     * The start request's target is itself a tagged object ("ssh"), and its null projectPath is
     * written explicitly. The example client builds its start request in this shape, with
     * frontendEelRoot and lightAllowed left null.
     */
    @Test
    fun `prepare and launch requests`() = assertWire(
        RemDevPrepareAndLaunchIdeRequest.serializer(),
        RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchIdeStartRequest("IU", "253.1", "/eel", true, RemDevLaunchTarget.SshTarget("conn-1", null)) to
            """{"type":"start","toolId":"IU","buildNumber":"253.1","frontendEelRoot":"/eel","lightAllowed":true,"target":{"type":"ssh","connectionHandle":"conn-1","projectPath":null}}""",
        RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchIdeDecision("yes") to """{"type":"decision","decision":"yes"}""",
        RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchAuthResponse(PromptResponse("secret")) to
            """{"type":"authResponse","response":{"answer":"secret"}}""",
    )

    @Test
    fun `launch targets`() = assertWire(
        RemDevLaunchTarget.serializer(),
        RemDevLaunchTarget.SshTarget("conn-1", "/home/p") to """{"type":"ssh","connectionHandle":"conn-1","projectPath":"/home/p"}""",
        RemDevLaunchTarget.WorkspaceTarget("ws-1") to """{"type":"workspace","workspaceId":"ws-1"}""",
    )

    /**
     * progress is a number (0.5) or null. The channel state is a tagged object whose tag is
     * "Downloading". The frontend download variants use kebab-case tags, while the other variants
     * use camelCase.
     */
    @Test
    fun `prepare and launch responses`() = assertWire(
        RemDevPrepareAndLaunchIdeResponse.serializer(),
        RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeStateUpdate("ch-1", "IU", "2025.3", "253.1", DaemonChannelStateModel.Downloading, 0.5) to
            """{"type":"state","channelId":"ch-1","toolId":"IU","version":"2025.3","buildNumber":"253.1","state":{"type":"Downloading"},"progress":0.5}""",
        RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeAsk("update", "IntelliJ IDEA", "253.1") to
            """{"type":"ask","scenario":"update","ideName":"IntelliJ IDEA","buildNumber":"253.1"}""",
        RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeFinished("253.1", "ch-1") to """{"type":"finished","buildNumber":"253.1","channelId":"ch-1"}""",
        RemDevPrepareAndLaunchIdeResponse.FrontendDownloadProgress("253.1", FrontendDownloadProgressStep.VerifyingArchiveStep, null) to
            """{"type":"frontend-download-progress","buildNumber":"253.1","step":{"type":"verifying-archive"},"progress":null}""",
        RemDevPrepareAndLaunchIdeResponse.FrontendDownloadError("253.1", FrontendDownloadErrorType.TimeoutError("https://x")) to
            """{"type":"frontend-download-error","buildNumber":"253.1","error":{"type":"timeout","url":"https://x"}}""",
        RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchIdeError(LaunchError.AgentTerminated) to """{"type":"error","error":{"type":"agentTerminated"}}""",
        RemDevPrepareAndLaunchIdeResponse.RemDevPrepareAndLaunchAuthRequest(PromptEvent("Password:")) to
            """{"type":"authRequest","event":{"prompt":"Password:"}}""",
    )

    /**
     * Each expected string is built from the value's toString, as {"type":"<toString>"}. The test
     * holds only while toString equals the serial name, e.g. Downloading giving
     * {"type":"Downloading"}, which also appears in the state update row. The spread turns the
     * mapped list into the vararg rows.
     */
    @Test
    fun `channel states`() = assertWire(
        DaemonChannelStateModel.serializer(),
        *listOf(
            DaemonChannelStateModel.NoMessage, DaemonChannelStateModel.Downloading, DaemonChannelStateModel.Installing,
            DaemonChannelStateModel.Restarting, DaemonChannelStateModel.Configuring, DaemonChannelStateModel.Verifying,
            DaemonChannelStateModel.ApplyingPatches, DaemonChannelStateModel.Uninstalling, DaemonChannelStateModel.Unpacking,
            DaemonChannelStateModel.Cancelling,
        ).map { it to """{"type":"$it"}""" }.toTypedArray(),
    )

    /**
     * The four backend errors keep a nullable "reason". GenericLaunchError uses "message" instead,
     * and the two objects write only their tag.
     */
    @Test
    fun `launch errors`() = assertWire(
        LaunchError.serializer(),
        LaunchError.BackendInstallError("disk") to """{"type":"install","reason":"disk"}""",
        LaunchError.BackendUpdateError(null) to """{"type":"update","reason":null}""",
        LaunchError.BackendStopError("busy") to """{"type":"stop","reason":"busy"}""",
        LaunchError.BackendLaunchError("crash") to """{"type":"launch","reason":"crash"}""",
        LaunchError.WorkspaceNotFoundError to """{"type":"workspaceNotFound"}""",
        LaunchError.AgentTerminated to """{"type":"agentTerminated"}""",
        LaunchError.GenericLaunchError("oops") to """{"type":"generic","message":"oops"}""",
    )

    @Test
    fun `frontend download steps`() = assertWire(
        FrontendDownloadProgressStep.serializer(),
        FrontendDownloadProgressStep.CheckingExistingInstallationStep to """{"type":"checking-existing-installation"}""",
        FrontendDownloadProgressStep.DownloadingArchiveStep to """{"type":"downloading-archive"}""",
        FrontendDownloadProgressStep.VerifyingArchiveStep to """{"type":"verifying-archive"}""",
        FrontendDownloadProgressStep.ExtractingArchiveStep to """{"type":"extracting-archive"}""",
    )

    /**
     * statusCode is the only field here that is not a string, and it is written as a JSON number
     * (503).
     */
    @Test
    fun `frontend download errors`() = assertWire(
        FrontendDownloadErrorType.serializer(),
        FrontendDownloadErrorType.FileModificationError("/a") to """{"type":"file-modification-error","path":"/a"}""",
        FrontendDownloadErrorType.ArtifactNotFoundError("u") to """{"type":"artifact-not-found","url":"u"}""",
        FrontendDownloadErrorType.TimeoutError("u") to """{"type":"timeout","url":"u"}""",
        FrontendDownloadErrorType.UnexpectedHttpStatusError("u", 503) to """{"type":"http-error","url":"u","statusCode":503}""",
        FrontendDownloadErrorType.NetworkError("u") to """{"type":"network-error","url":"u"}""",
        FrontendDownloadErrorType.ArchiveExtractionError("/z") to """{"type":"archive-extraction-error","archivePath":"/z"}""",
        FrontendDownloadErrorType.ArchiveVerificationError("/z") to """{"type":"archive-verification-error","archivePath":"/z"}""",
        FrontendDownloadErrorType.UnsupportedArchiveFormatError("/z") to """{"type":"unsupported-archive-format","archivePath":"/z"}""",
        FrontendDownloadErrorType.ManifestGenerationError("/m") to """{"type":"manifest-generation-error","path":"/m"}""",
        FrontendDownloadErrorType.UnexpectedError to """{"type":"unexpected-error"}""",
    )

    /**
     * The progress and error rows have the same tags and field shapes as the matching
     * RemDevPrepareAndLaunchIdeResponse variants. frontend-download-finished adds the installation
     * path.
     */
    @Test
    fun `internal frontend download events`() = assertWire(
        InternalFrontendDownloadEvent.serializer(),
        InternalFrontendDownloadEvent.FrontendDownloadFinished("253.1", "/opt/ide") to
            """{"type":"frontend-download-finished","buildNumber":"253.1","installationPath":"/opt/ide"}""",
        InternalFrontendDownloadEvent.FrontendDownloadProgress("253.1", FrontendDownloadProgressStep.ExtractingArchiveStep, 0.25) to
            """{"type":"frontend-download-progress","buildNumber":"253.1","step":{"type":"extracting-archive"},"progress":0.25}""",
        InternalFrontendDownloadEvent.FrontendDownloadError("253.1", FrontendDownloadErrorType.UnexpectedError) to
            """{"type":"frontend-download-error","buildNumber":"253.1","error":{"type":"unexpected-error"}}""",
    )

    /**
     * Each method reference passes that hierarchy's Unknown constructor, which takes the raw
     * JsonObject. Each of the eight serializers gets the same two inputs and the same encode
     * check.
     */
    @Test
    fun `unrecognised and missing types are kept as Unknown and never sent`() {
        assertUnknown(ClientToDaemonMessage.serializer(), ClientToDaemonMessage::Unknown)
        assertUnknown(DaemonToClientMessage.serializer(), DaemonToClientMessage::Unknown)
        assertUnknown(StatusEvent.serializer(), StatusEvent::Unknown)
        assertUnknown(RemDevLaunchTarget.serializer(), RemDevLaunchTarget::Unknown)
        assertUnknown(DaemonChannelStateModel.serializer(), DaemonChannelStateModel::Unknown)
        assertUnknown(LaunchError.serializer(), LaunchError::Unknown)
        assertUnknown(FrontendDownloadProgressStep.serializer(), FrontendDownloadProgressStep::Unknown)
        assertUnknown(FrontendDownloadErrorType.serializer(), FrontendDownloadErrorType::Unknown)
    }
}
