/*
 * Singleton no-argument callback with an empty invoke body, so invoking it does nothing.
 */
package mobility.account.setup

internal object NoOpAction : (() -> Unit) {
    override fun invoke() {}
}
