// Stand-in for the Flutter engine's messenger to Dart; the tests implement it as the Dart side.
package X5

/** Sends a message to Dart on a channel and hands on Dart's reply. */
interface Messenger {
  /**
   * This stub takes any message, while Flutter's BinaryMessenger sends a ByteBuffer.
   */
  fun send(channel: String, message: Any?, reply: (Any?) -> Unit)
}
