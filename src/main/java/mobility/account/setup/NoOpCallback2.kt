/*
 * Empty callback; the guest sheet uses it for its close action.
 */
package mobility.account.setup

object NoOpCallback2 : () -> Unit {
    override fun invoke() {}
}
