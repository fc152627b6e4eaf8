/*
 * Plugs a login error handler and a success handler into a use-case config builder, both built
 * from the same view model and current user.
 */
package mobility.presentation

import app.rental.MobilityUser
import app.usecase.UseCase

import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class CurrentUserConfigurer(private val holder: MobilityEntryPointViewModel, private val user: CurrentUser) : Function1<UseCase.UseCaseConfig.Builder<MobilityUser>, Unit> {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<MobilityUser>) {
        builder.onError = LoginErrorHandler(holder, user)
        builder.onSuccess = MobilityLoginSuccessHandler(holder, user)
    }
}
