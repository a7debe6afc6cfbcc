/*
 * Runs the listener callback that kind selects, casting first and second to that callback's
 * arguments.
 */
package B

import W5.Listener
import webview.auth.AuthToken

/** Tells a listener how a token request ended; [kind] 8 is a token, 9 and 10 an error. */
class Notify(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
  override fun run() {
    when (kind) {
      8 -> (second as Listener).onToken(first as AuthToken)
      // Here the listener is first and not second; any other kind does nothing.
      9, 10 -> (first as Listener).onError(second as Exception)
    }
  }
}
