/*
 * Parameterless callback whose invocation has no effect, for any () -> Unit parameter.
 */
package mobility.account.setup

object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
