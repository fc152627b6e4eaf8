/*
 * Callable that does nothing when invoked, usable as a default action.
 */
package stations.controls

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
