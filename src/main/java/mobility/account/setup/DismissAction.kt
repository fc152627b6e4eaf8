/*
 * Singleton no-argument callback with an empty invoke body; calling it has no effect.
 */
package mobility.account.setup

internal object DismissAction : (() -> Unit) {
    override fun invoke() {}
}
