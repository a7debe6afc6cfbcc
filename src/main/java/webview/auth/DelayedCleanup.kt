/*
 * Quits the session's looper safely: messages already due still run, and then the thread ends.
 */
package webview.auth

/** Ends the session's thread once its request is done. */
class DelayedCleanup(@JvmField val session: AuthSession, @JvmField val kind: Int) : Runnable {
  override fun run() {
    session.handler.looper.quitSafely()
  }
}
