/*
 * Forwards WebView login and HTTP auth callbacks to Dart through AuthRunnable, which runs on the
 * calling thread.
 */
package o6

import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import webview.auth.AuthRunnable

/** A WebViewClient that sends its WebView's login and HTTP auth requests to Dart. */
class WebViewInstance(@JvmField val api: ClientApi) : WebViewClient() {
  init {
    // Because this registers first, the client gets id 0 in a fresh manager.
    api.holder.manager.addInstance(this)
  }

  override fun onReceivedLoginRequest(view: WebView, realm: String, account: String?, args: String) {
    AuthRunnable(this, view, realm, account, args, 2).run()
  }

  override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
    // In the test the handler appears as a third id, followed by host and realm.
    AuthRunnable(this, view, handler, host, realm).run()
  }
}
