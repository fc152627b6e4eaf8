/*
 * Fills the start, success and error callbacks of a sign-up use case config builder, each built
 * around the shared view model. Only the success handler also receives the auth mode, context and
 * destination.
 */
package account.presentation
import app.usecase.UseCase
import onboarding.signup.SignUpMode

import android.content.Context
import nav.destination.Destination

class BankIdNavGraphBuilder(
    private val host:     AccountViewModel,
    private val navigator:      AuthMode,
    private val appContext: Context,
    private val listener:        Destination
) : (UseCase.UseCaseConfig.Builder<SignUpMode>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<SignUpMode>) {
        builder.onStart   = ResetStateAction2(host)
        builder.onSuccess = BankIdLaunchHandler(host, navigator, appContext, listener)
        builder.onError   = BankIdInitErrorHandler2(host)
    }
}
