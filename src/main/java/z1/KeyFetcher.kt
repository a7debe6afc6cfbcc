/*
 * Fetches on a worker thread while the caller waits on a condition.
 */
package z1

import webview.auth.AuthRunnable
import java.net.URL
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/** Looks public keys up by id in the JSON object at [url]. */
class KeyFetcher(@JvmField val url: URL) {
  fun fetch(id: String): String? {
    val result = Ref.ObjectRef<String?>()
    val lock = ReentrantLock()
    val condition = lock.newCondition()
    // The worker is started under the lock, and its signal needs that lock, so the signal cannot
    // come before await.
    lock.withLock {
      Thread(AuthRunnable(url, result, id, lock, condition, 4)).start()
      condition.await()
    }
    return result.element
  }
}
