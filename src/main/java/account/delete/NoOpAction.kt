/*
 * Zero-argument function object whose invocation does nothing and returns Unit.
 */
package account.delete

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
