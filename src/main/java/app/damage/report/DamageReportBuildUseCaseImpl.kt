/*
 * Implements the build use case by passing each request unchanged to
 * SelneNexRepository.reportDamage.
 */
package app.damage.report

import selnenex.SelneNexRepository
import io.DamageReportRequest

class DamageReportBuildUseCaseImpl(
    private val useCase: SelneNexRepository
) : DamageReportBuildUseCase() {
    /**
     * Suspends until reportDamage finishes, and no exception is caught here.
     */
    override suspend fun doInvoke(request: DamageReportRequest) {
        this
            .useCase
            .reportDamage(
                request
            )
    }
}
