/*
 * Runs consent recovery on the main looper. In the test, a client's first call starts the
 * exception's intent for result and sets pendingToken to the email. A repeat call, or a client
 * with a null activity, fails through callback.
 */
package i6

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.auth.UserRecoverableAuthException
import d6.ResultCallback
import webview.auth.AuthRunnable

/** Recovers token requests that need the user's consent, through [activity]. */
class AuthClient(@JvmField var activity: Activity?) {
  /** The label of the request that waits for the recovery activity. */
  @JvmField var pendingToken: String? = null

  fun startAuth(method: String, a: Any?, b: Any?, c: Any?, callback: ResultCallback, label: String) {
    pendingToken = label
  }

  fun recoverTokens(email: String, recover: Boolean, callback: ResultCallback, e: UserRecoverableAuthException) {
    // Nothing happens until the main looper runs the posted work.
    Handler(Looper.getMainLooper()).post(AuthRunnable(this, recover, callback, e, email))
  }
}
