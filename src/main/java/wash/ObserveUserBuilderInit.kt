/*
 * Sets up a flow of the current user. Each emitted user, which may be null, goes to a
 * CurrentUserUpdateLambda bound to the WashViewModel. Failures are only logged here.
 */
package wash

import app.usecase.FlowUseCase
import timber.log.Timber
import se.q8.mobileapp.features.account.domain.model.CurrentUser
internal class ObserveUserBuilderInit(
    private val locationModel: WashViewModel,
) : Function1<FlowUseCase.Options.Builder<CurrentUser?>, Unit> {
    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        builder.apply {
            onNext = CurrentUserUpdateLambda(locationModel)
            onError = { e ->
                Timber.e(e, "Failed to observe current user!")
            }
        }
    }
}
