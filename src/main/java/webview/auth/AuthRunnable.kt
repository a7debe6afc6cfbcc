/*
 * Runs one of five jobs behind a single Runnable, chosen by kind, with the generic constructor
 * fields read as different types for each job. Kind 0 has an AuthSession's handler run a token
 * fetch and posts the future's outcome back to it. Kind 1 either launches a recovery activity for
 * a UserRecoverableAuthException or reports a failure. Kinds 2 and 3 forward WebView login and
 * HTTP auth requests over a message channel. Any other kind downloads JSON from a URL, stores one
 * field in a shared reference and wakes a waiting thread.
 */
package webview.auth

import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import com.google.android.gms.auth.UserRecoverableAuthException
import X5.MessageChannel
import d6.ResultCallback
import i6.AuthClient
import i6.AuthError
import A5.ReplyCallback
import B.Notify
import V.RecoveryTypes
import W5.Listener
import q6.TokenFuture
import z1.KeyFetcher
import j5.Errors
import o6.ReplyHandler
import o6.WebViewInstance
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutionException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

/**
 *  Runnable shared by several tasks; [kind] selects which one [run] performs.
 */
class AuthRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val label : String,
    @JvmField val callback: Any?,
    @JvmField val error: Any?,
    @JvmField val kind: Int,
) : Runnable {
  /**
   * Each branch casts the fields to the types it expects, so a kind paired with the wrong field
   * set fails with a ClassCastException.
   */
  override fun run() {
    when(kind) {
      0 -> (target as AuthSession).apply {
        handler.post(
          FetchTask(
            this, payload as Context,label, callback as TokenFuture, 0
          )
        )
        // callback.get() blocks this thread until the future completes, and only then is the
        // value, or the exception it threw, posted to the handler.
        try {
          handler.post(Notify(8, callback.get(), (error as Listener)))
        } catch (e: InterruptedException) {
          handler.post(Notify(9,(error as Listener), e))
        } catch (e: ExecutionException) {
          handler.post(Notify(10,(error as Listener), e))
        }
        // Cleanup is scheduled 3000 ms later, whichever outcome was posted.
        handler.postDelayed(DelayedCleanup(this, 1), 3000L)
      }
      1 -> (target as AuthClient).run{
        // Recovery is tried only when requested and no token is pending; otherwise the exception's
        // message is reported as a failure.
        if ((payload as Boolean) && pendingToken == null) {
          // With no current activity the recovery UI cannot start, so the elvis branch below
          // reports that the app is not in the foreground.
          activity?.let {
            startAuth(
              "getTokens",
              null, null, null,
              callback as ResultCallback, label
            )
            // startAuth is invoked first with the same callback and label, and only then is the
            // activity launched.
            it.startActivityForResult((
              (error as UserRecoverableAuthException).intent?.let {
                // The recovery intent is copied into a new Intent rather than passed on directly.
                Intent(it)
              } ?: run {
                // No recovery intent: log why, then start with a null intent
                when (RecoveryTypes.typeOf(error.type)) {
                  0 -> Log.w(
                    "Auth",
                    "Make sure that an intent was provided to class instantiation."
                  )
                  1 -> Log.e(
                    "Auth",
                    "This shouldn't happen. Gms API throwing this exception should support the recovery Intent."
                  )
                  2 -> Log.e(
                    "Auth",
                    "this instantiation of UserRecoverableAuthException doesn't support an Intent."
                  )
                  else -> Unit
                }
                // The activity is still started, with a null intent.
                null
              }), 53294
            )
          } ?: (callback as ResultCallback).onFailure(
                AuthError(
                  "user_recoverable_auth",
                  "Cannot recover auth because app is not in foreground. " + (error as UserRecoverableAuthException).localizedMessage
                )
              )
        } else {
          (callback as ResultCallback).onFailure(
            AuthError(
              "user_recoverable_auth",
              (error as UserRecoverableAuthException).localizedMessage
            )
          )
        }
      }
      2 -> (target as WebViewInstance).run {
        api.holder.apply {
          // If the instance manager does not hold this instance, nothing is sent and a
          // missing-instance error is produced instead.
          if (!manager.containsInstance(this@run)) Errors.error(
              "missing-instance-error",
              "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.",
              ""
            )
          else MessageChannel(
            18,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest",
            messenger,
            codec(),
            null
          ).send(
            listOf(
              this@run, (payload as WebView?),
              label,
              (callback as String?),
              (error as String?)
            ),
            ReplyHandler(
              ReplyCallback(7),
              21
            )
          )
        }
      }
      // Works like kind 2, but the list holds the HttpAuthHandler before the host and the realm,
      // which the secondary constructor stores in label and error.
      3 -> (target as WebViewInstance).run{
        api.holder.apply {
          if (!manager.containsInstance(this@run)) Errors.error(
              "missing-instance-error",
              "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.",
              ""
            )
          else MessageChannel(
              18,
              "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest",
              messenger,
              codec(),
              null
            ).send(
                listOf(this@run, (payload as WebView?),
                (callback as HttpAuthHandler), label,  (error as String?)
              ),
                ReplyHandler(ReplyCallback(7), 28)
          )
        }
      }
      else -> (target as URL).run {
        // The remaining fields act as a shared result slot, a lock and a condition, and the
        // condition must belong to this lock because signal requires holding it.
        val result = payload as Ref.ObjectRef<String?>
        val mutex = callback as ReentrantLock
        val condition = error as Condition
        (openConnection() as HttpURLConnection).run {
          try {
            InputStreamReader(
              inputStream,
              Charsets.UTF_8
            ).run {
              val json = BufferedReader(
                this,
                DEFAULT_BUFFER_SIZE
              ).readText()
              inputStream.close()
              // optString returns an empty string when the key named by label is missing; after
              // any exception, result keeps its earlier value.
              result.element = JSONObject(json).optString(label)
            }
          } catch (e: Exception) {
            Log.d(
              KeyFetcher::class.java.name,
              e.message ?: "Error getting public key"
            )
          } finally {
            // Disconnecting and signalling happen in finally, so the waiting thread is woken on
            // success and on failure alike.
            disconnect()
            // Wake the thread waiting for the key lookup
            mutex.run {
              lock()
              try {
                condition.signal()
              } finally {
                unlock()
              }
            }
          }
        }
      }
    }
  }

    /**
     * Builds kind 1: recover goes to payload, tokenLabel to label, resultCallback to callback, and
     * the exception to error.
     */
    constructor(client: AuthClient, recover: Boolean?, resultCallback: ResultCallback, exception: UserRecoverableAuthException, tokenLabel: String) : this(client, recover, tokenLabel, resultCallback, exception, 1)
    /**
     * Builds kind 3: host goes to label, the HttpAuthHandler to callback, and realm to error.
     */
    constructor(client: WebViewInstance, view: WebView, authHandler: HttpAuthHandler, host: String, realm: String) : this(client, view, host, authHandler, realm, 3)
}
