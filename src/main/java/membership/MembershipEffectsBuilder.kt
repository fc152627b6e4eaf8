/*
 * Wires the sign-up use-case config so that its start, success and error hooks each act on the
 * same view model.
 */
package membership

import app.usecase.UseCase

class MembershipEffectsBuilder(
    private val viewModel: MembershipViewModel,
): (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Unit>) = with(config) {
        onStart = ClearStateAction(viewModel)
        onSuccess = MembershipSignedUpHandler(viewModel)
        onError = MembershipSignUpErrorHandler(viewModel)
    }
}
