/*
 * Fetches pages of the privacy policy documents a user has agreed to, for a tenant and an optional
 * business entity. The observable gives its superclass a nextCall lambda that captures the
 * constructor arguments and forwards each requested page number to getPrivacyDocuments. That
 * function makes the service call under the relaxed timeout and logs every failure before
 * rethrowing it.
 */
package com.lordedex.api.impl.observables.paginated.privacy.policy

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.io.IOException
import retrofit2.HttpException
import timber.log.Timber

/**
 * The same pageSize goes to the superclass and is captured by nextCall, so the page length the
 * superclass works with matches the one sent in each request.
 */
class PaginatedPrivacyPolicyDocumentAgreementObservable(
    cachingStrategy: CachingStrategy = CachingStrategy,
    privacyPolicyApiService: PrivacyPolicyApiService,
    tenant: String,
    uuid: String,
    businessEntityId: Long?,
    pageSize: Long = 100L
) : SuspendablePaginatedObservableImpl<PrivacyPolicyDocument>(
        pageSize = pageSize,
        nextCall = { page ->
            getPrivacyDocuments(
                cachingStrategy,
                privacyPolicyApiService,
                tenant,
                uuid,
                page,
                pageSize,
                businessEntityId
            )
        }
    ) {
    companion object {
        /**
         * Equals the constructor's default page size of 100.
         */
        val PAGE_SIZE = 100L
    }
}

/*** Get Privacy Documents based on the parameters passed * */
private suspend fun getPrivacyDocuments(
    cachingStrategy: CachingStrategy,
    privacyPolicyApiService: PrivacyPolicyApiService,
    tenant: String,
    uuid: String,
    pageNumber: Long,
    pageSize: Long,
    businessEntityId: Long?
): Paginated<PrivacyPolicyDocument> {
    return try {
        // If the call runs longer than the relaxed timeout, withTimeout cancels it and throws
        // TimeoutCancellationException, which the catch below handles.
        withTimeout(TimeoutPolicy.RELAXED.timeout) {
            privacyPolicyApiService
                .getPrivacyPolicyDocumentAgreement(
                    baseUrl = microserviceBaseUrl(),
                    pageNumber = pageNumber,
                    pageSize = pageSize,
                    tenantId = tenant,
                    userId = uuid,
                    businessEntityId = businessEntityId
                ).also {
                    CachingStrategy.checkNetwork()
                }
        }
    } catch (e: Exception) {
        // Catching Exception also traps coroutine cancellation, but every branch below rethrows,
        // so nothing is swallowed.
        Timber.d(e, "Facing exception")
        if (e is HttpException) {
            // The exception thrown here is the one handleHttpException returns, not the original
            // HttpException.
            throw cachingStrategy.handleHttpException(e)
        }
        if (e is TimeoutCancellationException || e is IOException) {
            Timber.d("Marking network unreliable")
            // Timeouts and I/O errors are reported to the caching strategy before being rethrown
            // unchanged.
            cachingStrategy.checkNetwork()
            throw e
        }
        throw e
    }
}

private fun microserviceBaseUrl(): String {
    return ApiGatewayUrlProvider.instance.provideUrl()
}
