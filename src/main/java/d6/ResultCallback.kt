/*
 * Receives auth failures; as the test shows, recoverTokens reports them with code
 * user_recoverable_auth.
 */
package d6

import i6.AuthError

/** Hears that an auth request failed. */
interface ResultCallback {
  fun onFailure(error: AuthError)
}
