package i6

/** An auth failure with its [code]. */
class AuthError(@JvmField val code: String, message: String?) : Exception(message)
