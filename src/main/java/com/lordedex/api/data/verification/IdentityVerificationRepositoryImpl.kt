/*
 * Implements the identity-verification repository using three sources: the logged-in customer from
 * the Lordedex instance, a remote API service and a local store. Calls tied to a customer first
 * read the logged-in customer's id. If nobody is logged in, they throw NO_CUSTOMER_OBJECT before
 * sending any request. Every network call goes through wrapNetworkFailure, which puts a timeout on
 * it and passes HTTP, timeout and I/O failures to CachingStrategy. Document specifications are
 * collected from all pages and then sorted. The verification system comes from the market when the
 * market has one, and from the store otherwise.
 */
package com.lordedex.api.data.verification

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.data.verification.datastore.IdentityVerificationStore
import com.lordedex.api.data.verification.mapper.mapDocumentSpecifications
import com.lordedex.api.data.verification.network.IdentityVerificationApiService
import com.lordedex.api.data.verification.network.json.DocumentSubmissionRequestJson
import com.lordedex.api.data.verification.network.json.VeriffSession
import com.lordedex.api.domain.verification.IdentityVerificationRepository
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import timber.log.Timber
import java.io.File
import java.io.IOException

class IdentityVerificationRepositoryImpl(
    private val store: IdentityVerificationStore,
    private val service: IdentityVerificationApiService,
    private val lordedex: Lordedex
) : IdentityVerificationRepository {

    override suspend fun getVeriffSessionUrl(): VeriffSession {
        // The id is looked up again on every call, so a logout between calls makes the next call
        // throw instead of reusing an old id.
        val customerId = lordedex.getLoggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        return wrapNetworkFailure {
            service.getVeriffSessionUrl(customerId = customerId)
        }
    }

    override suspend fun completeDocumentSubmission() {
        val customerId = lordedex.getLoggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        wrapNetworkFailure {
            service.completeDocumentSubmission(
                customerId,
                DocumentSubmissionRequestJson(submissionCompleted = true)
            )
        }
    }

    override suspend fun uploadVerificationDocument(documentId: String, documentJpegFile: File) {
        val customerId = lordedex.getLoggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        val requestFile = documentJpegFile.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData(
            DOCUMENT_IMAGE_PART,
            documentJpegFile.path,
            requestFile
        )

        wrapNetworkFailure {
            service.uploadVerificationDocument(customerId, documentId, body)
                .also { if (!it.isSuccessful) throw HttpException(it) }
        }
    }

    override suspend fun fetchOrderedDocumentSpecifications(): List<DocumentSpecification> {
        // The first page is fetched without a cursor, and its next field holds the cursor for the
        // following page.
        val firstSpecsPage = wrapNetworkFailure { service.fetchDocumentSpecifications() }
        val allSpecsList = firstSpecsPage.results.toMutableList()

        var nextSpecsPage: String? = firstSpecsPage.next
        // Pages are fetched one after another until next is null or empty. Each page gets its own
        // timeout, so the total time grows with the number of pages.
        while (!nextSpecsPage.isNullOrEmpty()) {
            val specsPage = wrapNetworkFailure {
                nextSpecsPage?.let { service.fetchDocumentSpecifications(it) }
            }
            specsPage?.run {
                allSpecsList.addAll(results)
                nextSpecsPage = next
            }
        }

        // sortedBy is stable, so specs with the same orderingNumber keep the order in which the
        // pages returned them. Mapping to domain models happens after sorting.
        return allSpecsList.sortedBy { it.orderingNumber }.map { mapDocumentSpecifications(it) }
    }

    override fun fetchIdentityVerificationSystem(market: Market?): IdentityVerificationSystem {
        val storedIdentityVerificationSystem = store.getIdentityVerificationSystem()
        // Example: a null market, or a market that reports NONE, falls back to the stored system,
        // while any other market value is returned as is.
        return market?.getIdentityVerificationSystem()
            ?.takeIf { it != IdentityVerificationSystem.NONE }
            ?: storedIdentityVerificationSystem
    }

    @Throws(SdkException::class)
    override fun fetchCurrentCustomerVerificationStatus(): IdentityVerificationStatus {
        // Taken from the logged-in customer object without calling the service.
        return lordedex.getLoggedInCustomer()?.identityVerificationStatus
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
    }

    /**
     * Runs a network-only call under the relaxed timeout; HTTP errors are mapped by the caching
     * strategy, and timeouts or I/O failures make it re-check the network before rethrowing.
     */
    private suspend inline fun <T> wrapNetworkFailure(crossinline call: suspend () -> T): T {
        val strategy = CachingStrategy
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val result = call()
                // checkNetwork also runs after a successful call, still inside withTimeout, so the
                // time it takes counts against the same deadline.
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // The exception returned by handleHttpException is thrown instead of the raw
            // HttpException, so callers only see the mapped error.
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            // A timeout from withTimeout arrives as TimeoutCancellationException. Both it and
            // IOException are rethrown unchanged after the network check, while any other
            // exception is rethrown with no check.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    companion object {
        /**
         * Form field name of the image part in uploadVerificationDocument.
         */
        const val DOCUMENT_IMAGE_PART = "document_image"
    }
}
