package o6

import X5.Messenger

/** Holds the messenger to Dart and the instances that Dart knows by identifier. */
class ApiHolder(@JvmField val messenger: Messenger, @JvmField val manager: InstanceManager) {
  /** Writes each element of a message list that is neither null nor a String as its identifier. */
  fun codec(): (Any?) -> Any? = { message ->
    (message as List<*>).map { if (it == null || it is String) it else manager.addInstance(it) }
  }
}
