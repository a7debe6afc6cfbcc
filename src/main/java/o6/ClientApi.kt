package o6

/** The WebViewClient's API to Dart. */
class ClientApi(@JvmField val holder: ApiHolder)
