package app.mobility.home

import app.usecase.FlowUseCase

/**
 * Configures the options so that active rentals are passed to [ActiveRentalHandler].
 */
internal class RentalStateUpdater(private val mobilityHomeScreenFeature: MobilityHomeScreenFeature) :
    (FlowUseCase.Options.Builder) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        // Only onNext is set; every other builder option is left untouched here.
        builder.onNext = ActiveRentalHandler(mobilityHomeScreenFeature)
    }
}
