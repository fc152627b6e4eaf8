/*
 * Predicate that returns false for any string; passed to removeMatching, it removes every key.
 */
package app.prefs

object AlwaysFalsePredicate : (String) -> Boolean {
    override fun invoke(it: String): Boolean = false
}
