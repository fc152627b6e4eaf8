/*
 * Wires the callbacks for a flow of search query strings: each emission goes to a new
 * SearchQueryUpdater, and errors are only logged.
 */
package stations.screen

import app.usecase.FlowUseCase
import timber.log.Timber
internal class StationsRouteConfig(
    private val viewModel: StationsViewModel
) : Function1<FlowUseCase.Options.Builder<String>, Unit> {
    override fun invoke(optionsBuilder: FlowUseCase.Options.Builder<String>) {
        optionsBuilder.onNext = SearchQueryUpdater(viewModel)

        optionsBuilder.onError = {
            Timber.e(it, "Encountered search query observation error.")
        }
    }
}
