/*
 * Runs customer account operations against a customer authentication repository, using a shared
 * MutableStateFlow of SdkCustomerState as both input and output. Most operations first read the
 * logged-in customer's id from the flow and throw an SdkException when no customer is logged in.
 * They then call the repository and re-fetch the customer with retrieveCustomer, publishing it as
 * a new LoggedInCustomerState so that observers of the flow see the server's current view.
 * updateProfile chains a profile update with a mailing-address update or delete. Verification
 * status can be read once or observed through a Firebase-backed Observable.
 */
package com.lordedex.api.data.network.managers

import com.lordedex.api.domain.userprofile.UpdateMailingAddressRequest
import com.lordedex.api.domain.userprofile.UpdateUserProfileModel
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.impl.events.firebase.customer.CustomerPropertiesFirebaseObservable
import com.lordedex.api.impl.mapper.NotificationMode
import com.lordedex.api.impl.networking.repository.customer.CustomerAuthenticationRepository
import com.lordedex.api.impl.requests.FcmTokenRequest
import com.lordedex.api.impl.requests.ResetPasswordRequest
import com.lordedex.api.impl.requests.VerificationCodeRequest
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.ReferralsConfiguration
import com.lordedex.api.impl.responses.RegistrationAllowedMessage
import com.lordedex.api.impl.responses.RegistrationStepsResponse
import com.lordedex.api.impl.responses.reservationcriteria.ReservationSteps
import com.lordedex.api.impl.utils.DateUtil
import com.lordedex.api.impl.utils.NullParameterException
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.ServerException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Date
import java.util.HashMap

/**
 * Any other holder of customerStateFlow sees each refresh made here, because every write replaces
 * the whole value with a new LoggedInCustomerState instead of changing the old customer.
 */
class CustomerManager(
    private val customerAuthenticationRepository: CustomerAuthenticationRepository,
    private val customerStateFlow: MutableStateFlow<SdkCustomerState>
) {

    suspend fun getReferralsConfiguration(): ReferralsConfiguration = customerAuthenticationRepository.getReferralsConfiguration()

    suspend fun getRegistrationAllowedMessage(latitude: Double, longitude: Double): RegistrationAllowedMessage = customerAuthenticationRepository.getRegistrationAllowedMessage(latitude, longitude)

    /**
     * A missing login is reported as UNAUTHORIZED here and in getReservationSteps, while the other
     * operations use NO_CUSTOMER_OBJECT.
     */
    suspend fun getRegistrationSteps(): RegistrationStepsResponse =
        customerStateFlow.value.loggedInCustomer()?.id?.let {
            customerAuthenticationRepository.getRegistrationSteps(it)
        } ?: throw SdkException(SdkErrorCode.UNAUTHORIZED)

    suspend fun getReservationSteps(): Map<Customer.ProfileMode, ReservationSteps> {
        val customerId = customerStateFlow.value.loggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.UNAUTHORIZED)

        val reservationStepsResponse = customerAuthenticationRepository.getReservationSteps(customerId)

        // Only profile modes whose steps are non-null get a key. If the response has just personal
        // steps, the map has one PERSONAL entry; if both are null, it is empty.
        return HashMap<Customer.ProfileMode, ReservationSteps>().apply {
            reservationStepsResponse.businessProfileReservationSteps?.let {
                put(Customer.ProfileMode.BUSINESS, it)
            }
            reservationStepsResponse.personalProfileReservationSteps?.let {
                put(Customer.ProfileMode.PERSONAL, it)
            }
        }
    }

    /**
     * Only updateProfile calls this. If the delete call throws, the refresh below is skipped and
     * the flow keeps the old customer.
     */
    @Throws(SdkException::class, ServerException::class)
    private suspend fun deleteMailingAddress() {
        val customerId = customerStateFlow.value.loggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        customerAuthenticationRepository.deleteMailingAddress(customerId)

        customerAuthenticationRepository.retrieveCustomer().apply {
            customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this)
        }
    }

    suspend fun createDriverLicense(
        driverLicenseNumber: String?,
        driverLicenseExpiryDate: Date?,
        dateOfBirth: Date?,
        driverLicenseIssueState: String?
    ) {
        // A null date stays null instead of being formatted, so the repository receives a null
        // field rather than an error.
        val licenseExpiryDate = driverLicenseExpiryDate?.let {
            DateUtil.formatToDateString(driverLicenseExpiryDate)
        }

        val licenseDateOfBirth = dateOfBirth?.let {
            DateUtil.formatToDateString(dateOfBirth)
        }

        val customerId = customerStateFlow.value.loggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        // The last DriversLicense argument is always null from this method.
        customerAuthenticationRepository.updateLicense(
            customerId,
            Customer.DriversLicense(
                driverLicenseNumber,
                licenseExpiryDate,
                licenseDateOfBirth,
                driverLicenseIssueState,
                null
            )
        )
        // Runs only after updateLicense returns, so a failed update leaves the published customer
        // unchanged.
        customerAuthenticationRepository.retrieveCustomer().apply {
            customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this)
        }
    }

    suspend fun linkBusinessProfile(activationCode: String) {
        val customerId = customerStateFlow.value.loggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
        customerAuthenticationRepository.linkBusinessProfile(
            customerId = customerId,
            activationCode = activationCode
        )
        customerAuthenticationRepository.retrieveCustomer().apply {
            customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this)
        }
    }

    /**
     * Sends the same request shape as updateMailingAddress but to the RFID card order call, then
     * refreshes the customer.
     */
    suspend fun orderRFIDCard(mailingAddress: String, localeString: String) {
        val customerId = customerStateFlow.value.loggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        customerAuthenticationRepository.orderRfIdCard(
            customerId,
            UpdateMailingAddressRequest(
                mailingAddress = mailingAddress,
                locale = localeString
            )
        )

        customerAuthenticationRepository.retrieveCustomer().apply {
            customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this)
        }
    }

    suspend fun registerFcmTokenForCustomer(fcmToken: String) {
        // The id is looked up only to require a logged-in customer; FcmTokenRequest carries just
        // the token.
        val customerId = customerStateFlow.value.loggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        customerAuthenticationRepository.registerFcmTokenForCustomer(
            FcmTokenRequest(
                fcmToken = fcmToken
            )
        )

        customerAuthenticationRepository.retrieveCustomer().apply {
            customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this)
        }
    }

    suspend fun resendActivationCode(
        customerVerificationEnabled: Boolean,
        notificationMode: NotificationMode
    ) {
        // This check runs before the customer lookup, so a disabled flag throws even when no one
        // is logged in.
        if (customerVerificationEnabled.not()) throw SdkException(SdkErrorCode.CUSTOMER_VERIFICATION_DISABLED)

        // Exactly one contact is filled for SMS or EMAIL; any other mode sends both as null.
        // Unlike most operations here, this one does not refresh the customer afterwards.
        val phoneNumber = if (notificationMode == NotificationMode.SMS) customerStateFlow.value.loggedInCustomer()?.phoneNumber else null
        val email = if (notificationMode == NotificationMode.EMAIL) customerStateFlow.value.loggedInCustomer()?.email else null

        customerStateFlow.value.loggedInCustomer()?.id?.toString()?.let {
            customerAuthenticationRepository.requestVerificationCode(
                it,
                VerificationCodeRequest(
                    phoneNumber = phoneNumber,
                    email = email
                )
            )
        } ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
    }

    /**
     * Also has no refresh step: the pin is requested by the customer id as a string and the flow
     * is left untouched.
     */
    suspend fun resendPin() {
        customerStateFlow.value.loggedInCustomer()?.id?.toString()?.let {
            customerAuthenticationRepository.resendPin(it)
        } ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)
    }

    /**
     * Needs no logged-in customer, only at least one of the two contacts. The server's message
     * list is returned unchanged.
     */
    suspend fun sendPasswordResetLink(phoneNumber: String?, email: String?): List<String> {
        if (phoneNumber == null && email == null)
            throw NullParameterException("Both phoneNumber and email cannot be null")

        val response = customerAuthenticationRepository.resetPassword(
            ResetPasswordRequest(
                phoneNumber,
                email
            )
        )

        return response.message
    }

    suspend fun updateMailingAddress(mailingAddress: String, localeString: String) {
        val customerId = customerStateFlow.value.loggedInCustomer()?.id
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        customerAuthenticationRepository.updateMailingAddress(
            customerId,
            UpdateMailingAddressRequest(
                mailingAddress = mailingAddress,
                locale = localeString
            )
        )

        customerAuthenticationRepository.retrieveCustomer().apply {
            customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this)
        }
    }

    suspend fun updateProfile(updateUserProfileModel: UpdateUserProfileModel, localeString: String) {
        val loggedInCustomer = customerStateFlow.value.loggedInCustomer()
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        // When this returns null, the updateCustomer call and its refresh are skipped, but the
        // mailing-address step below still runs.
        val updateUserProfileRequest =
            updateUserProfileModel.getUpdateUserProfileRequest(loggedInCustomer)

        // This is compared against the customer captured before any update in this call. Example:
        // the display is "12 Elm St". A model value of "12 Elm St" becomes null, and because the
        // model value is not blank, nothing is sent. A value of "34 Oak Rd" is kept and sent
        // through updateMailingAddress. A value of "" is kept as blank and triggers a delete.
        val mailingAddress =
            updateUserProfileModel.mailingAddress?.takeIf { it != loggedInCustomer.mailingAddressDisplay }

        if (updateUserProfileRequest != null) {
            customerAuthenticationRepository.updateCustomer(loggedInCustomer.id, updateUserProfileRequest)
            customerAuthenticationRepository.retrieveCustomer().apply {
                customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this)
            }
        }

        when {
            // Unchanged or blank address: only delete when the model clears it
            mailingAddress.isNullOrBlank() -> {
                // A null model address reaches this branch too and also causes a delete, so
                // leaving the address unset in the model removes the stored one.
                if (updateUserProfileModel.mailingAddress.isNullOrBlank()) deleteMailingAddress()
            }
            else -> {
                // updateMailingAddress looks up the customer again from the flow, which may
                // already hold the refreshed customer from the profile update above.
                updateMailingAddress(mailingAddress, localeString)
            }
        }
    }

    /**
     * Returns null when no customer is logged in. When offline, update is first called
     * synchronously with the cached status, and the Firebase observable is still created and
     * returned. After that, each customer property change forwards only
     * identityVerificationStatus.
     */
    @Throws(OfflineModeException::class)
    fun observeCustomerForVerificationStatus(`catch`: (Error) -> Unit,
                                             update: (IdentityVerificationStatus) -> Unit): Observable? {
        return customerStateFlow.value.loggedInCustomer()?.let { customer ->
            if (!NetworkAdapter.isOnline()) {
                update(customerAuthenticationRepository.getCustomerFromCache().identityVerificationStatus)
            }
            CustomerPropertiesFirebaseObservable(
                customerId = customer.id,
                catch = `catch`,
                update = {
                    update(it.identityVerificationStatus)
                })
        }
    }

    suspend fun verifyAccount(code: String) {
        val loggedInCustomer = customerStateFlow.value.loggedInCustomer()
            ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        // The verification code is sent with the customer id as a string, and the customer is
        // refreshed only if this call returns.
        customerAuthenticationRepository.verify(
            loggedInCustomer.id.toString(),
            code
        )

        customerAuthenticationRepository.retrieveCustomer()
            .apply { customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(this) }
    }

    suspend fun getCurrentCustomerVerificationStatus(): IdentityVerificationStatus {
        // Has no logged-in check: the fetched customer is published as LoggedInCustomerState
        // whatever the flow held before, and its status is returned.
        val retrievedCustomer = customerAuthenticationRepository.retrieveCustomer()
        customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(retrievedCustomer)
        return retrievedCustomer.identityVerificationStatus
    }
}
