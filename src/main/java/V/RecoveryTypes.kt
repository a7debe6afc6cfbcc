/*
 * Gives a recovery type's enum ordinal, 0 to 2 here, or -1 for null.
 */
package V

import com.google.android.gms.auth.UserRecoverableAuthException

/** Tells how a UserRecoverableAuthException was made, as 0, 1 or 2. */
object RecoveryTypes {
  fun typeOf(kind: UserRecoverableAuthException.Type?): Int = kind?.ordinal ?: -1
}
