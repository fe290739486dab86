/*
 * Converts StatusEvent values to and from their encoded form, keyed by the tag strings each
 * variant declares as its SerialName. Decoding uses the discriminator to choose a variant
 * serializer, and encoding hands the variant's serializer and tag to the shared serialize helper.
 */
package com.jetbrains.app.daemon.endpoints.remDev.shared.ws

import com.jetbrains.app.daemon.endpoints.runtime.shared.deserialize
import com.jetbrains.app.daemon.endpoints.runtime.shared.serialize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StatusEventSerializer : KSerializer<StatusEvent> {

  /**
   * The descriptor is borrowed from Unknown's serializer, so code that inspects it sees the
   * Unknown shape rather than a per-variant one.
   */
  override val descriptor: SerialDescriptor = StatusEvent.Unknown.serializer().descriptor

  override fun deserialize(decoder: Decoder): StatusEvent {
    // A null or unrecognized discriminator, such as "reconnecting", falls to Unknown instead of
    // failing.
    return decoder.deserialize { discriminator: String? ->
      when (discriminator) {
        "connection_failed" -> StatusEvent.ConnectionFailed.serializer()
        "no_problem" -> StatusEvent.NoProblem.serializer()
        "connection_timed_out" -> StatusEvent.ConnectionTimedOut.serializer()
        "backend_not_running" -> StatusEvent.BackendNotRunning.serializer()
        else -> StatusEvent.Unknown.serializer()
      }
    }
  }

  override fun serialize(encoder: Encoder, value: StatusEvent) {
    // The tag strings here must match the SerialName values in StatusEvent and the branches in
    // deserialize.
    when (value) {
      is StatusEvent.NoProblem -> encoder.serialize(StatusEvent.NoProblem.serializer(), value, "no_problem")
      is StatusEvent.ConnectionTimedOut -> encoder.serialize(StatusEvent.ConnectionTimedOut.serializer(), value, "connection_timed_out")
      is StatusEvent.ConnectionFailed -> encoder.serialize(StatusEvent.ConnectionFailed.serializer(), value, "connection_failed")
      is StatusEvent.BackendNotRunning -> encoder.serialize(StatusEvent.BackendNotRunning.serializer(), value, "backend_not_running")
      is StatusEvent.Unknown -> error("Cannot serialize Unknown")
    }
  }
}
