/*
 * Adapts the UseCase base for use cases that take no argument: each entry point fixes the argument
 * to Unit and passes the config builder block on to the base class's executeWithConfig or launch.
 */
package app.usecase

import kotlinx.coroutines.CoroutineScope

abstract class ConfiguredUseCase<ReturnType> : UseCase<Unit, ReturnType>() {
    suspend fun execute(block: UseCaseConfig.Builder<ReturnType>.() -> Unit) =
        executeWithConfig(arg = Unit, block)

    fun launch(scope: CoroutineScope, config: UseCaseConfig.Builder<ReturnType>.() -> Unit) =
        launch(scope, arg = Unit, config)

    /** Same as [launch]. */
    fun execute(scope: CoroutineScope, config: UseCaseConfig.Builder<ReturnType>.() -> Unit) =
        launch(scope, config)

    /** Same as [launch]. */
    fun observe(scope: CoroutineScope, config: UseCaseConfig.Builder<ReturnType>.() -> Unit) =
        launch(scope, config)
}
