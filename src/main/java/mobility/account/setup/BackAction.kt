/*
 * Singleton no-argument callback whose invoke body is empty, so calling it does nothing.
 */
package mobility.account.setup

internal object BackAction : (() -> Unit) {
    override fun invoke() {}
}
