/*
 * Singleton no-argument callback whose invoke body is empty; calling it has no effect.
 */
package mobility.account.setup

internal object NoOpCallback : (() -> Unit) {
    override fun invoke() {}
}
