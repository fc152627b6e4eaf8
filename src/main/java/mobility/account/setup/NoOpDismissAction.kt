/*
 * Empty callback; the guest sheet uses it for sign-up clicks.
 */
package mobility.account.setup

object NoOpDismissAction : () -> Unit {
    override fun invoke() {}
}
