/*
 * Lets FlowUseCase subclasses with a Unit argument run from a ViewModel: launch, invoke and
 * observe all start a coroutine in viewModelScope that runs executeNoArg, so collection ends when
 * that scope is cancelled.
 */
package app.usecase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class NoArgFlowUseCase<ReturnType> : FlowUseCase<Unit, ReturnType>() {
    suspend fun executeNoArg(scope: CoroutineScope, block: Options.Builder<ReturnType>.() -> Unit) =
        execute(scope, arg = Unit, block)

    fun launch(viewModel: ViewModel, block: Options.Builder<ReturnType>.() -> Unit) {
        viewModel.viewModelScope.launch {
            // The new coroutine is passed as the scope, so the collecting job is its child, and a
            // later call cancels an earlier job that is still active through FlowUseCase's shared
            // job field.
            executeNoArg(this, block)
        }
    }

    /** Same as [launch]: `useCase(viewModel) { ... }`. */
    operator fun invoke(viewModel: ViewModel, block: Options.Builder<ReturnType>.() -> Unit) =
        launch(viewModel, block)

    /** Same as [launch]. */
    fun observe(lifecycleOwner: ViewModel, configurator: Options.Builder<ReturnType>.() -> Unit) =
        launch(lifecycleOwner, configurator)
}
