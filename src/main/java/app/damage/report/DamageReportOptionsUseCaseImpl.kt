/*
 * Implements the options use case by passing the ActiveRental straight to SelneNexRepository and
 * returning the list it gives back.
 */
package app.damage.report

import selnenex.SelneNexRepository
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption

class DamageReportOptionsUseCaseImpl(
    private val useCase: SelneNexRepository
) : DamageReportOptionsUseCase() {
    /**
     * The result is exactly what getRentalReceipt returns, with no filtering or mapping.
     */
    override suspend fun doInvoke(param: ActiveRental): List<DamageReportOption> =
        this
            .useCase
            .getRentalReceipt(
                param
            )
}
