/*
 * Click callback that does nothing when invoked, usable wherever () -> Unit fits.
 */
package mobility.account.setup

object NoOpClickAction: () -> Unit {
    override fun invoke() {}
}
