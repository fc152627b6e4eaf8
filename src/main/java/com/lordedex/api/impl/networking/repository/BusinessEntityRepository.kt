/*
 * Wraps the BusinessEntityApiService calls for a business entity, its approver managers, its cost
 * centers and the manager update. Only getBusinessEntity adds the RELAXED timeout and the failure
 * handling: an HttpException is replaced by the result of handleHttpException, and timeouts and
 * IOExceptions trigger checkNetwork before they are rethrown. The other three methods delegate
 * directly, so their exceptions reach the caller unchanged.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.services.BusinessEntityApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.responses.businesstobusiness.ApproverManager
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import timber.log.Timber
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

internal class BusinessEntityRepository(
    private val businessEntityApiService: BusinessEntityApiService,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {

    suspend fun getBusinessEntity(inviteCode: String): BusinessEntity {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val businessEntity = businessEntityApiService.getBusinessEntity(inviteCode = inviteCode)
                CachingStrategy.checkNetwork()
                businessEntity
            }
        } catch (e: Exception) {
            val logger = Timber.Forest
            logger.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                logger.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
            }
            // Other exceptions, including cancellations that are not timeouts, are rethrown
            // unchanged.
            throw e
        }
    }

    suspend fun getBusinessEntityManagerList(businessEntityId: Long): List<ApproverManager> =
        businessEntityApiService.getBusinessEntityManagerList(businessEntityId = businessEntityId)

    suspend fun getCostCenterList(businessEntityId: Long): List<CostCenter> =
        businessEntityApiService.getCostCenterList(businessEntityId = businessEntityId)

    /**
     * Returns the raw Retrofit Response, so a non-success status code is not thrown here and is
     * left for the caller to check.
     */
    suspend fun updateBusinessEntityManger(
        userInviteId: Long,
        managerRequest: DefaultManagerRequest
    ): Response<Void> = businessEntityApiService.updateBusinessEntityManger(
        userInviteId = userInviteId,
        managerRequest = managerRequest
    )
}
