// Stand-in for Play services' UserRecoverableAuthException.
package com.google.android.gms.auth

import android.content.Intent

/** An auth failure that the user can resolve through the recovery [intent]; [type] tells how it was made. */
class UserRecoverableAuthException(
  message: String,
  @JvmField val intent: Intent?,
  @JvmField val type: Type,
) : Exception(message) {
  /** How the exception was made. */
  enum class Type { APP_WITHOUT_INTENT, PLAY_SERVICES, NO_INTENT_CONSTRUCTOR }
}
