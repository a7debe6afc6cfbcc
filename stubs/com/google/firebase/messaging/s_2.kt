// Stand-in for Flutter's message channel to Dart.
package com.google.firebase.messaging

import X5.Messenger

/** The channel [name] on [messenger]; [codec] writes each message before it is sent. */
class s_2(
  @JvmField val kind: Int,
  @JvmField val name: String,
  @JvmField val messenger: Messenger?,
  @JvmField val codec: (Any?) -> Any?,
  @JvmField val queue: Any?,
) {
  fun F(message: Any?, reply: (Any?) -> Unit) {
    messenger?.send(name, codec(message), reply)
  }
}
