/*
 * Pages through one vehicle's documents of one type by giving the base class a page size and a
 * loader that fetches a given page number. The loader follows the same steps as the station
 * loader. It applies the relaxed timeout and calls checkNetwork after success. An HTTP error is
 * swapped for the caching strategy's exception, and a timeout or I/O failure runs checkNetwork
 * again before it is rethrown.
 */
package com.lordedex.api.impl.observables.paginated.vehicledocuments

import com.lordedex.api.data.network.services.VehicleApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.Paginated
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

/**
 * pageSize defaults to 100, and the same value goes to the base class and to each request, so page
 * 2 asks for 100 items.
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

internal suspend fun getVehicleDocuments(
    cachingStrategy: CachingStrategy,
    retrofitCalls: VehicleApiService,
    vehicleId: Long,
    documentType: VehicleDocument.VehicleDocumentType,
    pageNumber: Long,
    pageSize: Long
): Paginated<VehicleDocument> {
    try {
        return withTimeout(TimeoutPolicy.RELAXED.timeout) {
            // The document type is sent as its toString() text.
            retrofitCalls.getVehicleDocuments(
                microserviceBaseUrl(),
                vehicleId,
                documentType.toString(),
                pageNumber,
                pageSize
            ).also { CachingStrategy.checkNetwork() }
        }
    } catch (t: Exception) {
        Timber.d(t, "Facing exception")
        // On the failure path only timeouts and I/O errors reach checkNetwork, and every other
        // non-HTTP exception, caller cancellation included, is rethrown as it is.
        when (t) {
            is HttpException -> throw cachingStrategy.handleHttpException(t)
            is TimeoutCancellationException, is IOException -> {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw t
            }
            else -> throw t
        }
    }
}

/**
 * Queried on every request, unlike the station loader, which reads its URL once.
 */
private fun microserviceBaseUrl(): String = ApiGatewayUrlProvider.instance.provideUrl()
