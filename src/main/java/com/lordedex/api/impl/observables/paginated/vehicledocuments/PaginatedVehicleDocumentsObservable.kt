package com.lordedex.api.impl.observables.paginated.vehicledocuments

import com.lordedex.api.data.network.services.VehicleApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.responses.VehicleDocument

/**
 * The same pageSize goes to the base class and to every fetch, so overriding the default changes
 * both together.
 */
class PaginatedVehicleDocumentsObservable(
    cachingStrategy: CachingStrategy,
    retrofitCalls: VehicleApiService,
    vehicleId: Long,
    documentType: VehicleDocument.VehicleDocumentType,
    pageSize: Long = PAGE_SIZE
) : SuspendablePaginatedObservableImpl<VehicleDocument>(
    pageSize,
    { pageNumber -> getVehicleDocuments(cachingStrategy, retrofitCalls, vehicleId, documentType, pageNumber, pageSize) }
) {

    companion object {
        const val PAGE_SIZE = 100L
    }
}
