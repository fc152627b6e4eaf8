/*
 * String callback that ignores its input; it fills the text handler slot of the onboarding screen.
 */
package mobility.account.setup

internal object TextInputHandler : ((String) -> Unit) {

    override fun invoke(it: String) {}
}
