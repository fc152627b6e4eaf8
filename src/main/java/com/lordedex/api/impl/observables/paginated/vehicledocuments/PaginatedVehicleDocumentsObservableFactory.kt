/*
 * Builds vehicle-document observables for a vehicle and document type, reusing one API service and
 * one caching strategy.
 */
package com.lordedex.api.impl.observables.paginated.vehicledocuments

import com.lordedex.api.data.network.services.VehicleApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.responses.VehicleDocument

class PaginatedVehicleDocumentsObservableFactory(
    private val retrofitCalls: VehicleApiService,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {
    /**
     * No page size is passed, so every observable made here uses the default PAGE_SIZE of 100.
     */
    fun create(vehicleId: Long, documentType: VehicleDocument.VehicleDocumentType): PaginatedVehicleDocumentsObservable {
        return PaginatedVehicleDocumentsObservable(cachingStrategy, retrofitCalls, vehicleId, documentType)
    }
}
