/*
 * Drives AuthRunnable's jobs through their public callers under Robolectric. Token fetch goes
 * through AuthSession and consent recovery through AuthClient. Dart messages go through
 * WebViewInstance and a fake Messenger, and key lookup goes through KeyFetcher against a local
 * HTTP server. Results arrive on other threads or loopers, so each test waits or idles before it
 * asserts.
 */
package webview.auth

import W5.Listener
import X5.Messenger
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import com.google.android.gms.auth.UserRecoverableAuthException
import com.sun.net.httpserver.HttpServer
import d6.ResultCallback
import i6.AuthClient
import i6.AuthError
import o6.ApiHolder
import o6.ClientApi
import o6.InstanceManager
import o6.WebViewInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import z1.KeyFetcher
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class AuthRunnableTest {
  @Test fun job0GivesTheTokenOrTheError() {
    val context = RuntimeEnvironment.getApplication()
    val account = Account("me@example.com", "com.google")
    // Only mail gets a token, so a drive request makes blockingGetAuthToken return null.
    AccountManager.get(context).run { addAccountExplicitly(account, null, null); setAuthToken(account, "mail", "t1") }
    // Callbacks come from another thread, and poll waits up to 5 seconds for each one.
    val results = LinkedBlockingQueue<Any>()
    val listener = object : Listener {
      override fun onToken(token: AuthToken) { results.put(token.token) }
      // The error arrives wrapped, so its cause names the exception that FetchTask set.
      override fun onError(e: Exception) { results.put(e.cause!!.javaClass.simpleName) }
    }
    AuthSession(account).requestToken(context, "mail", listener)
    assertEquals("t1", results.poll(5, SECONDS))
    AuthSession(account).requestToken(context, "drive", listener)
    assertEquals("AuthenticatorException", results.poll(5, SECONDS))
  }

  @Test fun job1StartsRecoveryOnceAndOnlyInForeground() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val failures = mutableListOf<String?>()
    val callback = object : ResultCallback {
      override fun onFailure(error: AuthError) { failures += "${error.code}: ${error.message}" }
    }
    val e = UserRecoverableAuthException("consent", Intent("recover"), UserRecoverableAuthException.Type.PLAY_SERVICES)
    val client = AuthClient(activity)
    client.recoverTokens("me@example.com", true, callback, e)
    client.recoverTokens("me@example.com", true, callback, e)
    AuthClient(null).recoverTokens("me@example.com", true, callback, e)
    // recoverTokens only posts, so the main looper must idle before any check; the posts run in
    // call order.
    shadowOf(Looper.getMainLooper()).idle()
    val started = shadowOf(activity).nextStartedActivityForResult
    // Only the first call started an activity, with request code 53294 and the exception's intent.
    assertEquals(53294 to "recover", started.requestCode to started.intent.action)
    assertEquals("me@example.com", client.pendingToken)
    // The second call fails as a repeat, and the null-activity call fails as not in the
    // foreground.
    assertEquals(listOf(
      "user_recoverable_auth: consent",
      "user_recoverable_auth: Cannot recover auth because app is not in foreground. consent"
    ), failures)
  }

  @Test fun jobs2And3SendToDartAndLogFailedReplies() {
    val sent = mutableListOf<Pair<String, Any?>>()
    // Replies are taken in order: a success for the login, then an error list, then null for a
    // channel error.
    val replies = mutableListOf(listOf(null), listOf("denied", "no auth", null), null)
    val dart = object : Messenger {
      override fun send(channel: String, message: Any?, reply: (Any?) -> Unit) {
        sent += channel.substringAfterLast('.') to message
        reply(replies.removeAt(0))
      }
    }
    val client = WebViewInstance(ClientApi(ApiHolder(dart, InstanceManager())))
    val view = WebView(RuntimeEnvironment.getApplication())
    val handler = HttpAuthHandler()
    client.onReceivedLoginRequest(view, "realm", "me", "args")
    client.onReceivedHttpAuthRequest(view, handler, "host", "realm")
    client.onReceivedHttpAuthRequest(view, handler, "host", "realm")
    // The reused view and handler keep ids 1 and 2, so the third message matches the second.
    assertEquals(listOf(
      "onReceivedLoginRequest" to listOf(0L, 1L, "realm", "me", "args"),
      "onReceivedHttpAuthRequest" to listOf(0L, 1L, 2L, "host", "realm")
    ), sent.take(2))
    // Only the two failures are logged, each by its message.
    assertEquals(
      listOf("no auth", "Unable to establish connection on channel."),
      ShadowLog.getLogsForTag("ReplyCallback").map { it.msg })
  }

  @Test fun job4FetchesTheKeyOrNull() {
    // Port 0 lets the system pick a free port, which is read back below.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/keys") {
      // A length of 0 sends a chunked body of any length.
      it.sendResponseHeaders(200, 0)
      it.responseBody.use { body -> body.write("""{"k1":"one","k2":"two"}""".toByteArray()) }
    }
    server.start()
    try {
      val base = "http://127.0.0.1:${server.address.port}"
      assertEquals("two", KeyFetcher(URL("$base/keys")).fetch("k2"))
      // An unregistered path gets a 404 from HttpServer, so fetch gives null.
      assertNull(KeyFetcher(URL("$base/none")).fetch("k2"))
    } finally {
      // Stops at once, even when an assertion failed.
      server.stop(0)
    }
  }
}
