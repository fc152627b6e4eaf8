package account.presentation

import android.content.Context
import app.usecase.UseCase.UseCaseConfig
import nav.destination.Destination

/**
 * Supplies the start, success and error handlers of a use case config; all three handlers receive
 * the same host.
 */
class BankIdNavGraphBuilder(
    private val host:     AccountViewModel,
    private val navigator:      AuthMode,
    private val appContext: Context,
    private val listener:        Destination
) : (UseCaseConfig.Builder) -> Unit {

    override fun invoke(builder: UseCaseConfig.Builder) {
        builder.onStart   = ResetStateAction2(host)
        builder.onSuccess = BankIdLaunchHandler(
            host    = host,
            navigator    = navigator,
            appContext = appContext,
            listener   = listener
        )
        builder.onError   = BankIdInitErrorHandler2(host)
    }
}
