/*
 * Singleton no-argument callback with an empty invoke body, so calling it does nothing.
 */
package mobility.account.setup

internal object NoOpSecondAction : (() -> Unit) {
    override fun invoke() {}
}
