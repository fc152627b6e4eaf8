/*
 * Builder config that does nothing, leaving the given builder's values unchanged.
 */
package app.usecase

object NoOpBuilderConfig : (UseCase.UseCaseConfig.Builder<*>) -> Unit {

    override fun invoke(p1: UseCase.UseCaseConfig.Builder<*>) {
        // no op
    }
}
