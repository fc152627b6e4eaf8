/*
 * Helpers over the customer state flow: updateCustomer turns a nullable Customer into a logged-in
 * or logged-out state, and getCustomerId reads it back.
 */
package com.lordedex.api.impl.utils.states

import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Throws(SdkException::class)
internal fun StateFlow<SdkCustomerState>.getCustomerId(): Long {
    // When logged out, this throws SdkException with NO_CUSTOMER_OBJECT rather than returning an
    // id.
    val customer = value.loggedInCustomer() ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
    return customer.id
}

internal fun SdkCustomerState.loggedInCustomer(): Customer? = when (this) {
    is SdkCustomerState.LoggedOutCustomerState -> null
    is SdkCustomerState.LoggedInCustomerState -> customer
}

internal fun MutableStateFlow<SdkCustomerState>.updateCustomer(customer: Customer?) {
    value = when (customer) {
        // Passing null logs the customer out.
        null -> SdkCustomerState.LoggedOutCustomerState
        else -> SdkCustomerState.LoggedInCustomerState(customer = customer)
    }
}
