/*
 * Declares the user-agreements requests: which actions are required, the paged policy documents,
 * consent options and prior agreements, and the posting of consent decisions and document
 * agreements. All of them default their host to the gateway URL read fresh from
 * ApiGatewayUrlProvider per call, and all are scoped by a tenant id plus optional user, market or
 * business-entity ids.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.requests.PrivacyAgreementRequest
import com.lordedex.api.impl.requests.PrivacyDecisionRequest
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.RequiredActions
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PrivacyPolicyApiService {

    /**
     * Retrofit drops a query parameter whose value is null. With userId null, for example, the
     * request carries only tenant_id and any non-null market or business-entity id.
     */
    @GET("{microserviceBaseUrl}/user-agreements/api/v3/actions_required/")
    suspend fun getRequiredActions(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("user_id") userId: String?,
        @Query("tenant_id") tenantId: String,
        @Query("market_id") marketId: Long?,
        @Query("business_entity_id") businessEntityId: Long?,
    ): RequiredActions

    /**
     * page and page_size are passed through as given; this interface fixes no numbering base or
     * size limit.
     */
    @GET("{microserviceBaseUrl}/user-agreements/api/v3/policy_documents/")
    suspend fun getPrivacyPolicyDocuments(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("tenant_id") tenantId: String,
        @Query("market_id") marketId: Long?,
        @Query("business_entity_id") businessEntityId: Long?,
    ): Paginated<PrivacyPolicyDocument>

    /**
     * This is scoped by market but, unlike the documents call, not by business entity. A null
     * userId is left out of the query.
     */
    @GET("{microserviceBaseUrl}/user-agreements/api/v3/consent_options/")
    suspend fun getPrivacyOptions(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("user_id") userId: String?,
        @Query("tenant_id") tenantId: String,
        @Query("market_id") marketId: Long?,
    ): Paginated<PrivacyOption>

    /**
     * This reads from the same path that sendPrivacyAgreements posts to. It requires userId, and
     * it parses the results as PrivacyPolicyDocument pages.
     */
    @GET("{microserviceBaseUrl}/user-agreements/api/v3/policy_document_agreements/")
    suspend fun getPrivacyPolicyDocumentAgreement(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("tenant_id") tenantId: String,
        @Query("user_id") userId: String,
        @Query("business_entity_id") businessEntityId: Long?,
    ): Paginated<PrivacyPolicyDocument>

    /**
     * Without a declared return type, a successful call yields Unit. A non-2xx status makes the
     * suspend call throw instead.
     */
    @POST("{microserviceBaseUrl}/user-agreements/api/v3/consent_decisions/")
    suspend fun sendPrivacyDecisions(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("user_id") userId: String,
        @Query("tenant_id") tenantId: String,
        @Body privacyDecisions: List<PrivacyDecisionRequest>,
    )

    /**
     * The whole list goes in one request body; an empty list is still sent.
     */
    @POST("{microserviceBaseUrl}/user-agreements/api/v3/policy_document_agreements/")
    suspend fun sendPrivacyAgreements(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Query("user_id") userId: String,
        @Query("tenant_id") tenantId: String,
        @Body privacyAgreements: List<PrivacyAgreementRequest>,
    )

}

/**
 * This reads the provider on each call, so it is only as current as ApiGatewayUrlProvider.instance
 * at that moment.
 */
private fun microserviceBaseUrl(): String {
    return ApiGatewayUrlProvider.instance.provideUrl()
}
