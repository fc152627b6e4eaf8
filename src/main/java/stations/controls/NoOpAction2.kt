/*
 * A callable that does nothing, with the same shape as EmptyAction.
 */
package stations.controls

object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
