// Stand-in for Flutter's message channel to Dart.
package X5

/** The channel [name] on [messenger]; [codec] writes each message before it is sent. */
class MessageChannel(
  @JvmField val kind: Int,
  @JvmField val name: String,
  @JvmField val messenger: Messenger?,
  @JvmField val codec: (Any?) -> Any?,
  @JvmField val queue: Any?,
) {
  fun send(message: Any?, reply: (Any?) -> Unit) {
    // This stub sends the codec's result as it is and hands on the reply undecoded; Flutter's
    // channel sends bytes and decodes the reply.
    messenger?.send(name, codec(message), reply)
  }
}
