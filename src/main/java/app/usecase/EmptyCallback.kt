/*
 * Does nothing; FlowUseCase uses it when no onComplete callback is set.
 */
package app.usecase

internal object EmptyCallback : () -> Unit {
    override fun invoke() {}
}
