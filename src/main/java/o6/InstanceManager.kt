/*
 * Numbers objects by reference identity, not by equals.
 */
package o6

import java.util.IdentityHashMap

/** Gives each instance, by identity, an identifier that Dart knows it by. */
class InstanceManager {
  private val identifiers = IdentityHashMap<Any, Long>()

  /**
   * The new id is the map's size before insertion, so ids go 0, 1 and so on; an instance already
   * present keeps its id.
   */
  fun addInstance(instance: Any): Long = identifiers.getOrPut(instance) { identifiers.size.toLong() }

  fun containsInstance(instance: Any?): Boolean = identifiers.containsKey(instance)
}
