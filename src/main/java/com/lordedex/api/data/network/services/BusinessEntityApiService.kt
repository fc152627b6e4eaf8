/*
 * Retrofit calls for business-to-business data: finding a business by invite code, listing its
 * managers and cost centers, and patching a user invite's manager. Each base URL defaults to the
 * gateway URL, so callers pass only IDs.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.responses.businesstobusiness.ApproverManager
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface BusinessEntityApiService {


    /**
     * Unlike the base URL, invite_code is percent-encoded when substituted into the path.
     */
    @GET("{microserviceBaseUrl}/api/v3/business/for_code/{invite_code}")
    suspend fun getBusinessEntity(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("invite_code") inviteCode: String,
    ): BusinessEntity

    @GET("{microserviceBaseUrl}/api/v3/business/{id}/managers")
    suspend fun getBusinessEntityManagerList(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("id") businessEntityId: Long,
    ): List<ApproverManager>

    @GET("{microserviceBaseUrl}/api/v3/business/{business_entity_id}/cost_centers")
    suspend fun getCostCenterList(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("business_entity_id") businessEntityId: Long,
    ): List<CostCenter>

    /**
     * Returns Response<Void> so the caller gets status and headers without a body being parsed.
     */
    @PATCH("{microserviceBaseUrl}/api/v3/user_invites/{user_invite_id}")
    suspend fun updateBusinessEntityManger(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String = microserviceBaseUrl(),
        @Path("user_invite_id") userInviteId: Long,
        @Body managerRequest: DefaultManagerRequest,
    ): Response<Void>
}

/**
 * Kotlin evaluates this default on every call that omits baseUrl, so the provider's URL is read
 * anew each time.
 */
private fun microserviceBaseUrl(): String = ApiGatewayUrlProvider.instance.provideUrl()
