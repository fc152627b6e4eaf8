/*
 * Holds a public, mutable map of untyped keys and values that keeps insertion order.
 */
package app.navigation

class ViewModelRegistry {
    val entries = LinkedHashMap<Any, Any>()
}
