/*
 * Shared no-argument callback that does nothing when invoked.
 */
package stations.controls

internal object NoOpAction : (() -> Unit) {
    override fun invoke() {}
}
