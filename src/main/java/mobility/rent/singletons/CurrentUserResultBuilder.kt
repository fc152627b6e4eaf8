/*
 * Configures the current-user flow options so that each emitted user goes to
 * CurrentUserEmailHandler for the given view model and each error goes to CurrentUserErrorLogger.
 */
package mobility.rent.singletons

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class CurrentUserResultBuilder(private val viewModel: CheckoutViewModel) :
    (FlowUseCase.Options.Builder<CurrentUser?>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        builder.onNext = CurrentUserEmailHandler(viewModel)
        builder.onError = CurrentUserErrorLogger
    }
}
