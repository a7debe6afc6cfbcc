/*
 * An exception that carries a Dart error code and details beside its message.
 */
package j5

/** An error to or from Dart, with its [code] and [details]. */
class Errors(@JvmField val code: String, message: String?, @JvmField val details: Any?) : RuntimeException(message) {
  companion object {
    /**
     * Always throws, so Nothing lets it end any expression.
     */
    fun error(code: String, message: String?, details: Any?): Nothing = throw Errors(code, message, details)
  }
}
