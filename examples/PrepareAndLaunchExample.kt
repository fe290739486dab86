package example

import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevLaunchTarget
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeRequest
import com.jetbrains.app.daemon.endpoints.remDev.shared.ws.RemDevPrepareAndLaunchIdeResponse
import kotlinx.serialization.json.Json

/**
 * A client of the prepare-and-launch IDE websocket endpoint: prints the start request that it sends for
 * TOOL_ID BUILD_NUMBER CONNECTION_HANDLE, then each of the daemon's answers read from standard input, one JSON message a line.
 */
fun main(args: Array<String>) {
    // Ignoring unknown keys lets the client still decode daemon messages that carry fields this
    // client does not declare.
    val json = Json { ignoreUnknownKeys = true }
    // Destructuring needs at least three arguments, and fewer throw an index error; any extra
    // arguments are ignored.
    val (toolId, buildNumber, connectionHandle) = args
    // The declared base type makes encoding go through the sealed serializer, which writes the
    // "type":"start" discriminator.
    val start: RemDevPrepareAndLaunchIdeRequest = RemDevPrepareAndLaunchIdeRequest.RemDevPrepareAndLaunchIdeStartRequest(
        toolId = toolId,
        buildNumber = buildNumber,
        frontendEelRoot = null,
        lightAllowed = null,
        target = RemDevLaunchTarget.SshTarget(connectionHandle, projectPath = null),
    )
    println(json.encodeToString(start))
    // Blank lines are skipped, and reading stops at end of input, where readlnOrNull returns null.
    generateSequence(::readlnOrNull).filter { it.isNotBlank() }.forEach {
        println(json.decodeFromString<RemDevPrepareAndLaunchIdeResponse>(it))
    }
}
