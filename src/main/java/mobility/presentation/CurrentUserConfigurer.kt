package mobility.presentation

import se.q8.mobileapp.features.account.domain.model.CurrentUser
import usecase.UserFlowUseCase

/**
 * Gives the error and success handlers the same holder and user, so both report against one
 * account.
 */
class CurrentUserConfigurer(private val holder: MobilityAccountSetupViewModel, private val user: CurrentUser) : Function1<UserFlowUseCase.Callbacks.Builder, Unit> {
    override fun invoke(builder: UserFlowUseCase.Callbacks.Builder) {
        builder.onError = MobilityUserErrorHandler(holder, user)
        builder.onSuccess = MobilityLoginSuccessHandler(holder, user)
    }
}
