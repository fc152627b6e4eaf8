/*
 * Singleton function object whose invoke does nothing, usable as an empty callback.
 */
package mobility.account.setup

object NoOpAction4 : () -> Unit {
    override fun invoke() = Unit
}
