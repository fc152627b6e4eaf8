package com.lordedex.api.data.network.managers

import com.lordedex.api.impl.networking.repository.BusinessEntityRepository
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.responses.businesstobusiness.ApproverManager
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import kotlinx.coroutines.flow.StateFlow

/**
 * Manager class for handling business entity related operations.
 * This class serves as a bridge between the SDK and the business entity repository,
 * managing business-to-business operations such as retrieving business entities,
 * manager lists, and cost center information.
 *
 * @property businessEntityRepository Repository for business entity data operations
 * @property customerStateFlow StateFlow containing the current customer state
 */
internal class BusinessEntityManager(
    private val businessEntityRepository: BusinessEntityRepository,
    private val customerStateFlow: StateFlow<SdkCustomerState>
) {

    /**
     * Retrieves a business entity based on an invitation code.
     *
     * @param inviteCode The invitation code used to identify the business entity
     * @return BusinessEntity object containing details about the business entity
     */
    suspend fun getBusinessEntity(inviteCode: String): BusinessEntity =
        businessEntityRepository.getBusinessEntity(inviteCode)

    /**
     * Retrieves the list of business entity managers for the logged-in customer.
     * Requires a valid customer with an associated business entity.
     *
     * @throws SdkException with NO_CUSTOMER_OBJECT error if no valid customer is found
     * @return List of ApproverManager objects representing business entity managers
     */
    suspend fun getBusinessEntityManagerList(): List<ApproverManager> {
        // Reads the customer state once, at call time. No logged-in customer, a customer without a
        // business entity, and an entity without an id all end in the same NO_CUSTOMER_OBJECT
        // error.
        return customerStateFlow.value.loggedInCustomer()?.businessEntity?.id?.let {
            businessEntityRepository.getBusinessEntityManagerList(it)
        } ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
    }

    /**
     * Retrieves the list of cost centers for the logged-in customer's business entity.
     * Requires a valid customer with an associated business entity.
     *
     * @throws SdkException with NO_CUSTOMER_OBJECT error if no valid customer is found
     * @return List of CostCenter objects representing available cost centers
     */
    suspend fun getCostCenterList(): List<CostCenter> {
        return customerStateFlow.value.loggedInCustomer()?.businessEntity?.id?.let {
            // Same lookup as the manager list; the id found here is passed as the business entity
            // id.
            businessEntityRepository.getCostCenterList(businessEntityId = it)
        } ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
    }

    /**
     * Updates the business entity manager for the logged-in customer.
     * Requires a valid customer with an associated user invite ID.
     *
     * @param managerRequest Request object containing the new manager details
     * @throws SdkException with NO_CUSTOMER_OBJECT error if no valid customer is found
     */
    suspend fun updateBusinessEntityManger(managerRequest: DefaultManagerRequest) {
        // Unlike the list calls, this needs only the customer's user invite id, not a business
        // entity. A missing customer or a missing invite id both throw NO_CUSTOMER_OBJECT before
        // any request is made.
        val userInviteId = customerStateFlow.value.loggedInCustomer()?.userInviteId
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
        // The manager change is sent against the customer's invite, not against the business
        // entity.
        businessEntityRepository.updateBusinessEntityManger(userInviteId, managerRequest)
    }
}
