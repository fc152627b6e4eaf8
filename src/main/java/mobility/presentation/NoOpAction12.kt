/*
 * Private singleton action that does nothing when invoked.
 */
package mobility.presentation

private data object NoOpAction12 : () -> Unit {
    override fun invoke() = Unit
}
