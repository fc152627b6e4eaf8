/*
 * Singleton action that does nothing, passable wherever a no-argument lambda fits.
 */
package app.history.ui

object EmptyAction2 : () -> Unit {
    override fun invoke() {}
}
