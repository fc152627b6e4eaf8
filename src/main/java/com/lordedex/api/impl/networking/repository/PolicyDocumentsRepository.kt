/*
 * Fetches privacy policy documents, privacy options and customer agreements, and sends a
 * customer's agreements and decisions to a privacy service. The list reads go through paginated
 * observable factories that collect every page, while required actions and submissions call
 * PrivacyPolicyApiService directly under a relaxed timeout. Customer-specific calls read the
 * current logged-in customer from the shared state flow at call time. Every direct service call
 * shares one error path: HTTP errors are mapped by the caching strategy, and timeouts or I/O
 * failures trigger a network check before being rethrown.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.observables.paginated.privacy.option.PaginatedPrivacyOptionsObservableFactory
import com.lordedex.api.impl.observables.paginated.privacy.policy.PaginatedPrivacyPolicyDocumentAgreementObservableFactory
import com.lordedex.api.impl.observables.paginated.privacy.policy.PaginatedPrivacyPolicyDocumentsObservableFactory
import com.lordedex.api.impl.requests.PrivacyAgreementRequest
import com.lordedex.api.impl.requests.PrivacyDecisionRequest
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

internal class PolicyDocumentsRepository(
    private val privacyPolicyApiService: PrivacyPolicyApiService,
    private val paginatedPrivacyPolicyDocumentsObservableFactory: PaginatedPrivacyPolicyDocumentsObservableFactory,
    private val paginatedPrivacyOptionsObservableFactory: PaginatedPrivacyOptionsObservableFactory,
    private val paginatedPrivacyPolicyDocumentAgreementObservableFactory: PaginatedPrivacyPolicyDocumentAgreementObservableFactory,
    private val lordedexImpl: LordedexImpl,
    customerStateFlow: StateFlow<SdkCustomerState>,
    private val cachingStrategy: CachingStrategy = CachingStrategy,
) {

    /**
     * Each method reads `.value` when it runs, so it sees whichever customer is logged in at that
     * moment, not the one present at construction.
     */
    private val customerStateFlow = customerStateFlow

    /**
     * `allSync` collects every page into a single list, so the call suspends until the last page
     * has been loaded.
     */
    private suspend fun getPrivacyOptionsSync(tenant: String): List<PrivacyOption> = paginatedPrivacyOptionsObservableFactory.create(tenant).allSync()
    private suspend fun getPrivacyPolicyDocumentsSync(tenant: String, businessEntityId: Long?): List<PrivacyPolicyDocument> = paginatedPrivacyPolicyDocumentsObservableFactory.create(tenant, businessEntityId).allSync()
    private fun microserviceBaseUrl(): String = ApiGatewayUrlProvider.instance.provideUrl()

    /**
     * The two fetches run one after the other, not in parallel. If the documents fetch throws, the
     * options are never requested.
     */
    suspend fun getPrivacyDocumentsAndOptions(tenant: String, businessEntityId: Long?): Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>> {
        val privacyPolicyDocuments = getPrivacyPolicyDocumentsSync(tenant, businessEntityId)
        val privacyOptions = getPrivacyOptionsSync(tenant)
        return Pair(privacyPolicyDocuments, privacyOptions)
    }

    suspend fun getPrivacyOptions(tenant: String): List<PrivacyOption> = getPrivacyOptionsSync(tenant)

    suspend fun getPrivacyPolicyDocumentAgreements(businessEntityId: Long?, tenant: String): List<PrivacyPolicyDocument> {
        // A missing logged-in customer is reported as NO_CUSTOMER_OBJECT rather than returning an
        // empty list.
        val customer = customerStateFlow.value.loggedInCustomer() ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
        return paginatedPrivacyPolicyDocumentAgreementObservableFactory.create(businessEntityId, tenant, customer.uuid.toString()).allSync()
    }

    suspend fun getPrivacyPolicyDocuments(tenant: String, businessEntityId: Long?): List<PrivacyPolicyDocument> =
        getPrivacyPolicyDocumentsSync(tenant, businessEntityId)

    suspend fun getRequiredActions(settings: Settings, businessEntityId: Long?): Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>> {
        // The market id is only looked up when no business entity is given
        val marketId = if (businessEntityId != null) null else lordedexImpl.getMarketIdForConsentsAndPrivacyDocument()
        // A logged-in customer whose UUID is null is rejected with the same error code as no
        // customer at all.
        val customer = customerStateFlow.value.loggedInCustomer() ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
        val customerUuid = customer.getUUID()?.toString() ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        val response = try {
            // If the relaxed timeout expires, `withTimeout` throws TimeoutCancellationException,
            // which the catch below handles like an I/O failure.
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                privacyPolicyApiService.getRequiredActions(
                    microserviceBaseUrl(),
                    customerUuid,
                    settings.tenant(),
                    marketId,
                    businessEntityId
                ).also { CachingStrategy.checkNetwork() }
            }
        } catch (e: Exception) {
            // The catch covers every exception type. Only HttpException is replaced by a mapped
            // exception; all others are rethrown as they are.
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // `handleHttpException` returns the exception to throw, so callers receive the
                // caching strategy's mapped error instead of the raw Retrofit one.
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeout and I/O failures get a network check before being rethrown unchanged. Any
            // other exception skips the check.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
        // The response lists are wrapped in RequiredActions and then unpacked again, so the caller
        // gets documents first and options second.
        val requiredActions = RequiredActions(response.privacyPolicyDocuments, response.privacyOptions)
        return Pair(requiredActions.documents, requiredActions.options)
    }

    suspend fun sendPrivacyAgreements(settings: Settings, privacyAgreements: List<PrivacyPolicyDocument>) {
        // Conversion happens before the customer check, so a missing customer is detected only
        // after the agreements are converted.
        val convertedPrivacyAgreements = PrivacyAgreementRequest.convert(privacyAgreements)
        val customer = customerStateFlow.value.loggedInCustomer() ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                privacyPolicyApiService.sendPrivacyAgreements(
                    microserviceBaseUrl(),
                    customer.getUUID().toString(),
                    settings.tenant(),
                    convertedPrivacyAgreements
                )
                // This line runs only if the send completes without throwing inside the timeout.
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    suspend fun sendPrivacyDecisions(settings: Settings, privacyDecisions: Map<PrivacyOption, Boolean?>) {
        val convertedPrivacyDecisions = PrivacyDecisionRequest.convert(privacyDecisions)
        // Unlike sendPrivacyAgreements, a missing customer makes this return silently without
        // sending anything or throwing.
        val customer = customerStateFlow.value.loggedInCustomer() ?: return

        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                privacyPolicyApiService.sendPrivacyDecisions(
                    microserviceBaseUrl(),
                    customer.getUUID().toString(),
                    settings.tenant(),
                    convertedPrivacyDecisions
                )
                // As in sendPrivacyAgreements, the network check follows only a successful send.
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Holds the two lists from the required-actions response. Within this class it is used only to
     * build the pair that getRequiredActions returns.
     */
    data class RequiredActions(val documents: List<PrivacyPolicyDocument>, val options: List<PrivacyOption>)
}
