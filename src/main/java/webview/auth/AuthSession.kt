/*
 * Makes one token request per call on a new thread; the listener hears either a token or an error.
 */
package webview.auth

import W5.Listener
import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import q6.TokenFuture

/** One token request for [account], run on a thread of the session's own. */
class AuthSession(@JvmField val account: Account) {
  /**
   * Each session starts its own HandlerThread, and DelayedCleanup quits its looper.
   */
  @JvmField val handler = Handler(HandlerThread("AuthSession").apply { start() }.looper)

  fun requestToken(context: Context, tokenType: String, listener: Listener) {
    Thread(AuthRunnable(this, context, tokenType, TokenFuture(), listener, 0)).start()
  }
}
