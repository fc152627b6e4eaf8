package com.lordedex.api.impl.utils.states

import com.lordedex.api.impl.responses.Customer

/**
 * Represents the most up to date state of a Customer and indicates if a
 * Customer is logged in or not.
 *
 * A [LoggedInCustomerState] will contain the full [Customer] object.
 */
sealed class SdkCustomerState {
    /**
     * A single shared instance, so every logged-out value compares equal to every other.
     */
    object LoggedOutCustomerState : SdkCustomerState()
    data class LoggedInCustomerState(val customer: Customer) : SdkCustomerState()
}
