/*
 * Fills a use-case config for the mobility-user fetch by attaching ClearStateAction on start,
 * CustomerFetchErrorHandler on error and MobilityUserFetchedHandler on success, each bound to the
 * same view model and user.
 */
package mobility.presentation

import app.rental.MobilityUser
import app.usecase.UseCase
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class ScreenContentBuilder(
    private val viewModel: MobilityEntryPointViewModel,
    private val user: CurrentUser
) : Function1<UseCase.UseCaseConfig.Builder<MobilityUser?>, Unit> {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<MobilityUser?>) {
        config.onStart = ClearStateAction(viewModel)
        config.onError = CustomerFetchErrorHandler(viewModel, user)
        config.onSuccess = MobilityUserFetchedHandler(viewModel, user)
    }
}
