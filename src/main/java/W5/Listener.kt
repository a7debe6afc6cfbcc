/*
 * Receives how a token request ended; one Notify run calls at most one of these.
 */
package W5

import webview.auth.AuthToken

/** Hears how a token request ended. */
interface Listener {
  fun onToken(token: AuthToken)
  fun onError(e: Exception)
}
