/*
 * Turns Dart's raw reply into a Result for callback.
 */
package o6

import j5.Errors

/** Reads Dart's reply: [code, message, details] is an error, another list a success, anything else no answer. */
class ReplyHandler(@JvmField val callback: (Result<Unit>) -> Unit, @JvmField val kind: Int) : (Any?) -> Unit {
  override fun invoke(reply: Any?) {
    // A null reply gives channel-error. [null] has size 1 and succeeds. ["denied", "no auth",
    // null] fails with code denied and message no auth.
    callback(
      if (reply !is List<*>) Result.failure(Errors("channel-error", "Unable to establish connection on channel.", ""))
      else if (reply.size > 1) Result.failure(Errors(reply[0] as String, reply[1] as String?, reply[2]))
      else Result.success(Unit)
    )
  }
}
