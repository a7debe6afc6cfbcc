/*
 * Logs a failed outcome of a message to Dart at error level with its exception; a success is
 * ignored.
 */
package A5

import android.util.Log

/** Ends a message sent to Dart; kind 7 logs a failure. */
class ReplyCallback(@JvmField val kind: Int) : (Result<Unit>) -> Unit {
  override fun invoke(result: Result<Unit>) {
    result.exceptionOrNull()?.let { Log.e("ReplyCallback", it.message, it) }
  }
}
