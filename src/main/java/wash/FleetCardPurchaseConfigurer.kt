/*
 * Config for the biometry data update that WashViewModel.selectFleetCard starts. Success and
 * failure are only logged together with the data, and no state changes.
 */
package wash

import app.model.card.PaymentMethodBiometryData
import app.usecase.UseCase
import timber.log.Timber

class FleetCardPurchaseConfigurer(
    private val biometryData: PaymentMethodBiometryData
) : Function1<UseCase.UseCaseConfig.Builder<Unit>, Unit> {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Unit>) {
        config.onSuccess = { Timber.d("Biometry data updated: %s", biometryData) }
        config.onError = { Timber.e(it, "Biometry data update failed: %s", biometryData) }
    }
}
