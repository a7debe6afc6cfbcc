/*
 * Fetches one token synchronously and settles future once, with either the token or the failure.
 */
package webview.auth

import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.content.Context
import q6.TokenFuture

/** Completes [future] with the [label] token of the session's account. */
class FetchTask(
  @JvmField val session: AuthSession,
  @JvmField val context: Context,
  @JvmField val label: String,
  @JvmField val future: TokenFuture,
  @JvmField val kind: Int,
) : Runnable {
  override fun run() {
    try {
      // This call blocks, so it must not run on the main thread; true posts a notification when
      // the user must act.
      val token = AccountManager.get(context).blockingGetAuthToken(session.account, label, true)
      // A null token fails the future with a message such as No drive token.
      if (token != null) future.complete(AuthToken(token))
      else future.completeExceptionally(AuthenticatorException("No $label token"))
    } catch (e: Exception) {
      future.completeExceptionally(e)
    }
  }
}
