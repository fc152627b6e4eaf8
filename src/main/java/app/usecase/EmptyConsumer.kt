/*
 * Ignores its value; FlowUseCase uses it when no onNext callback is set.
 */
package app.usecase

internal object EmptyConsumer : (Any?) -> Unit {
    override fun invoke(value: Any?) {}
}
