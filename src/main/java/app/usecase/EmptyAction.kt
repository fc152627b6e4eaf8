/*
 * Does nothing; FlowUseCase uses it when no onStart callback is set.
 */
package app.usecase

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
