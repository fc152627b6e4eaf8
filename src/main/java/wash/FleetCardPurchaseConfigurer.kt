package wash

import app.model.card.PaymentMethodBiometryData
import app.usecase.UseCase

/**
 * Sets success and error handlers only, leaving onStart unset; both handlers receive the same
 * biometry data.
 */
class FleetCardPurchaseConfigurer(
    private val biometryData: PaymentMethodBiometryData
) : Function1<UseCase.UseCaseConfig.Builder<Any?, Any?>, Unit> {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Any?, Any?>) {
        config.onSuccess = UpdateBiometryDataSuccessHandler(biometryData)
        config.onError = UpdateBiometryDataErrorHandler(biometryData)
    }
}
