package webview.auth

/** An auth token. */
class AuthToken(@JvmField val token: String)
