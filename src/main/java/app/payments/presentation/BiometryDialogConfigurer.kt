/*
 * Configures a result-less use case so that disabling biometry for the given payment method is
 * logged, at info level on success and with the throwable on error.
 */
package app.payments.presentation

import timber.log.Timber
import app.model.card.PaymentMethodBiometryData
import app.usecase.UseCase

class BiometryDialogConfigurer(private val target: PaymentMethodBiometryData) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(cfg: UseCase.UseCaseConfig.Builder<Unit>) {
        cfg.onSuccess = { _ ->
            Timber.i("Did disable biometry for %s", target)
        }
        cfg.onError = { e: Throwable ->
            Timber.e(
                e,
                "Failed to disable biometry for %s",
                target
            )
        }
    }
}
