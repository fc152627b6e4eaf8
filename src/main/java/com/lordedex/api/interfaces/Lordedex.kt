package com.lordedex.api.interfaces

import android.app.Application
import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.GlobalConfig
import com.lordedex.api.analytics.AnalyticsHandlerImpl
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.analytics.reporting.CrashReporter
import com.lordedex.api.ble.receiver.BluetoothStateReceiver
import com.lordedex.api.data.database.LordedexDatabase
import com.lordedex.api.data.verification.network.json.VeriffSession
import com.lordedex.api.domain.userprofile.UpdateUserProfileModel
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.AppLifeCycleObserver
import com.lordedex.api.impl.enums.MarketType
import com.lordedex.api.impl.events.firebase.rental.RentalFirebaseObservableFactory
import com.lordedex.api.impl.networking.DummyRequest
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.networking.repository.market.MarketOperationsHelper
import com.lordedex.api.impl.observables.LocationObservable
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.ActivatePromoCode
import com.lordedex.api.impl.responses.AppNotificationInfo
import com.lordedex.api.impl.responses.CreditBalanceInfo
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.CreditCard.CardTag
import com.lordedex.api.impl.responses.CreditCardAuthentication
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Customer.ProfileMode
import com.lordedex.api.impl.responses.Geofence
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.PasswordPolicy
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.ReferralsConfiguration
import com.lordedex.api.impl.responses.RegistrationAllowedMessage
import com.lordedex.api.impl.responses.RegistrationFees
import com.lordedex.api.impl.responses.RegistrationStepsResponse
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Service.Product
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.SystemStatus
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.responses.businesstobusiness.ApproverManager
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import com.lordedex.api.impl.responses.payment.StripePaymentSheetDetails
import com.lordedex.api.impl.responses.reservationcriteria.ReservationSteps
import com.lordedex.api.impl.utils.AppUpgradeVerifier
import com.lordedex.api.impl.utils.AuthenticationUtils
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.RetrofitClient
import com.lordedex.api.impl.utils.date.DateProvider
import com.lordedex.api.interfaces.models.AnalyticsEvent
import com.lordedex.api.interfaces.models.AppUpgradeRequirement
import com.lordedex.api.interfaces.models.FirebaseConfiguration
import com.lordedex.api.interfaces.models.MarketCacheState
import com.lordedex.api.interfaces.models.RoleResourceModel
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.CarsharingServiceResponseCache
import com.lordedex.api.offline.objectcache.EndRentalWithoutNetworkCache
import com.lordedex.api.offline.objectcache.FacilityCache
import com.lordedex.api.offline.objectcache.RentalCache
import com.lordedex.api.offline.objectcache.ServicesCache
import com.lordedex.api.offline.objectcache.VehicleLocationFeedbackCache
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import com.lordedex.api.utils.logging.AppLogsTree
import com.lordedex.api.utils.logging.CarSharingReleaseTree

import java.io.File
import java.util.Date

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

/**
 * Public surface of the SDK. Most operations come in two forms. The callback form reports through
 * onError and complete (or update) and returns a Request, or an Observable for streams. The
 * suspend form returns the value directly. The implementation is obtained with
 * Lordedex.create(...) and then getInstance().
 */
interface Lordedex {

    /**
     * Clears the current market cached in [Lordedex].
     */
    fun clearCurrentMarket()

    /**
     * Sets current market object in [Lordedex] cache.
     *
     * @param market to cache.
     */
    fun setCurrentMarket(market: Market)

    /**
     * Clears the cached markets.
     */
    fun clearMarketsCache()

    /**
     * Registers an observer that is notified when the market cache is updated.
     */
    fun registerMarketCacheUpdatedObserver(observer: (state: MarketCacheState) -> Unit)

    /**
     * Unregisters an observer of market cache updates.
     */
    fun unregisterMarketCacheUpdatedObserver(observer: (state: MarketCacheState) -> Unit)

    /**
     * Get a list of all markets for a given customer.
     *
     * @param onError Optional error callback. The error parameter will describe the error.
     * @param complete Optional complete callback.
     * @returns a list of markets that are currently availble to a customer. The market object is used to perform operations within
     * that market.
     */
    fun getMarkets(
        onError: (error: Error) -> Unit, complete: (value: List<Market>) -> Unit
    ): Request

    /**
     * Get a list of all markets for a given customer.
     *
     * @returns a list of markets that are currently availble to a customer. The market object is used to perform operations within
     * that market.
     */
    suspend fun getMarkets(): List<Market>

    /**
     * Get the nearest market to the given position.
     *
     * @param position The position to search from.
     * @param onError An error that may have occurred.
     * @param complete Completion closure with the nearest market.
     */
    fun getNearestMarketByPosition(
        position: LatLng,
        onError: (error: Error) -> Unit,
        complete: (value: NearestMarket) -> Unit
    ): Request

    /**
     * Get the nearest market to the given position among the markets matching the predicate.
     *
     * @param filterMarketPredicate Predicate selecting the markets to consider.
     * @param position The position to search from.
     * @param onError An error that may have occurred.
     * @param complete Completion closure with the nearest market.
     */
    fun getNearestMarketByPosition(
        filterMarketPredicate: (market: Market) -> Boolean,
        position: LatLng,
        onError: (error: Error) -> Unit,
        complete: (value: NearestMarket) -> Unit
    ): Request

    /**
     * Get the nearest market to the given position.
     *
     * @param position The position to search from.
     */
    suspend fun getNearestMarketByPosition(position: LatLng): NearestMarket

    /**
     * Get the nearest market to the given position among the markets matching the predicate.
     *
     * @param filterMarketPredicate Predicate selecting the markets to consider.
     * @param position The position to search from.
     */
    suspend fun getNearestMarketByPosition(
        filterMarketPredicate: (market: Market) -> Boolean,
        position: LatLng
    ): NearestMarket

    /**
     *
     * accessing [Station] objects while offline within a particular [Market]
     *
     * @returns a list of all Station instances currently saved in the cache.
     */
    fun getCachedStations(): List<Station>

    /**
     * Get all the stations for a given market
     * @param profileMode The current profile mode of a customer.
     * @param market The market we're operating under.
     * @param complete Complete handler with all the stations of the current market.
     */
    fun getStations(
        market: Market,
        profileMode: ProfileMode = ProfileMode.PERSONAL,
        onError: (error: Error) -> Unit,
        complete: (value: List<Station>) -> Unit
    ): Request

    /**
     * Get all the stations for a given market
     * @param market The market we're operating under.
     * @param complete Complete handler with all the stations of the current market.
     */
    fun getStations(
        market: Market,
        onError: (error: Error) -> Unit,
        complete: (value: List<Station>) -> Unit
    ): Request

    /**
     * Get all the stations for a given market
     * @param profileMode The current profile mode of a customer.
     * @param market The market we're operating under.
     */

    suspend fun getStations(
        market: Market,
        profileMode: ProfileMode = ProfileMode.PERSONAL
    ): List<Station>

    /**
     * Get all the stations for a given market
     * @param market The market we're operating under.
     */
    suspend fun getStations(market: Market): List<Station>

    /**
     * Returns a list of curent servicable geofences at current time.
     *
     * @param onError: An error that may have occurred from making an API request
     * @param complete: A Closure to retrive the list of Geofences
     */

    fun getGeofences(
        onError: (error: Error) -> Unit,
        complete: (value: List<Geofence>) -> Unit
    ): Request

    /**
     * Returns a list of curent servicable geofences at current time.
     */

    suspend fun getGeofences(): List<Geofence>

    /**
     * Clears the cached geofences.
     */
    fun clearGeofences()

    /**
     * Observes geofence notifications.
     * @param onError: An error that may have occurred
     * @param update: A closure called with each new notification
     */
    fun observeGeofenceNotifications(
        context: Context,
        onError: (error: Error) -> Unit,
        update: (notification: AppNotificationInfo) -> Unit
    ): Observable

    /**
     * Sends an Analytics Event with optional custom data
     *
     * @param event: Contains information to uniquely identify the event that occurred
     * @param customData: Optional custom data to send with the event
     */
    fun sendAnalyticsEvent(event: AnalyticsEvent, customData: Map<String, Any>? = null)

    /**
     * Checks the location permission for the given [context].
     */
    fun checkLocationPermission(context: Context): Boolean

    /**
     * Returns the current location of the user.
     */
    fun getLatLng(): LatLng

    /**
     * Returns which type of store this SDK is associated with
     */
    fun getMarketType(): MarketType

    /**
     * Returns the Firebase configuration of the SDK.
     */
    fun getFirebaseConfiguration(): FirebaseConfiguration

    /**
     * Returns the current market if one is set in the caching operations class else it would return null
     */
    fun getCurrentMarketIfAvailable(): Market?

    /**
     * Observes the current [SystemStatus].
     *
     * This method will return an `Observable`. Please note,
     * that the `Observable` needs to be retained in order to remain subscribed to this data.
     *
     * @param onError: An error that may have occurred.
     * @param update: A closure to be executed when the system status changes.
     * @returns: An `Observable` that will be used to dispose of the subscription to this data.
     */
    fun observeSystemStatus(
        onError: (error: Error) -> Unit,
        update: (value: SystemStatus) -> Unit
    ): Observable

    /**
     * Get all the Services.
     *
     * @param complete: A Closure to retrive the list of the services
     */
    fun getCarsharingServices(
        onError: (error: Error) -> Unit, complete: (value: Set<Service>) -> Unit
    ): Request

    /**
     * Get all the Services.
     */
    suspend fun getCarsharingServices(): Set<Service>

    /**
     * Get all the Services associated with current market or customer.
     * @param onError optional error callback
     * @param complete completion with the list of services associated with a market or a customer
     */
    fun getCarsharingServicesForMarket(
        market: Market,
        onError: (error: Error) -> Unit,
        complete: (value: Set<Service>) -> Unit
    ): Request

    /**
     * Get all the Services associated with current market or customer.
     */
    suspend fun getCarsharingServicesForMarket(market: Market): Set<Service>

    /**
     * Get a specific service
     * @param resourceId: Resource id of the service
     * @param complete: Completion closure returning the details of service.
     */
    fun getCarsharingService(
        resourceId: Long,
        onError: (error: Error) -> Unit,
        complete: (value: Service?) -> Unit
    ): Request

    /**
     * Get a specific service, optionally checking the cache first.
     * @param serviceId: Id of the service
     * @param checkCache: True if you want to check in cache first.
     * @param onError error callback
     * @param complete completion with the service details.
     */
    fun getCarsharingService(
        serviceId: Long,
        checkCache: Boolean,
        onError: (error: Error) -> Unit,
        complete: (value: Service?) -> Unit
    ): Request

    /**
     * Get a specific service
     * @param serviceId: Resource id of the service
     * @return serviceDetails
     */
    suspend fun getCarsharingService(serviceId: Long): Service?

    /**
     * Get a specific service, optionally checking the cache first.
     * @param serviceId: Id of the service
     * @param checkCache: True if you want to check in cache first.
     * @return serviceDetails
     */
    suspend fun getCarsharingService(serviceId: Long, checkCache: Boolean): Service?

    /**
     * Returns the cache holding the last rental.
     */
    fun getRentalCache(): RentalCache

    /**
     * Get the last cached rental.
     * @return rental
     */
    fun getRental(): Rental? = getRentalCache().get()

    /**
     * Observes the given [ServiceRegion] and the distance of the user from it.
     *
     * @param onError: An error that may have occurred
     * @param update: A closure that contains the service region and the distance of the user from it
     * @returns: An Observable thats needs to be retained in order to remain subscribed to this data.
     */
    fun observeServiceRegion(
        serviceRegion: ServiceRegion,
        onError: (error: Error) -> Unit,
        update: (serviceRegion: ServiceRegion, distanceInMeters: Long) -> Unit
    ): Observable?

    /**
     * Login with customers user name or email and password.
     *
     * @param email: Email of a user
     * @param password: Password of a user.
     * @param complete: Completion closure with the http status code and closure on completion.
     */
    fun login(
        context: Context,
        email: String,
        password: String,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Login with customers user name or email and password.
     *
     * @param userEmail: Email of a user
     * @param password: Password of a user.
     */
    suspend fun login(
        context: Context,
        userEmail: String,
        password: String
    )

    /**
     * Login with existing 3rd party authentication.
     *
     * @param accessToken: 3rd party access token
     * @param refreshToken: 3rd party refresh token
     * @param provider: Name of the 3rd party authentication provider
     * @param complete: Completion closure with the http status code and closure on completion.
     */
    fun oauthLogin(
        context: Context,
        accessToken: String,
        refreshToken: String,
        provider: String,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Login with existing 3rd party authentication.
     *
     * @param accessToken: 3rd party access token
     * @param refreshToken: 3rd party refresh token
     * @param provider: Name of the 3rd party authentication provider
     */
    suspend fun oauthLogin(
        context: Context,
        accessToken: String,
        refreshToken: String,
        provider: String
    )

    /**
     * Callback form of verifyUserDevice. It takes the same context and code as the suspend
     * overload below and reports the outcome only through onError or complete.
     */
    fun verifyUserDevice(
        context: Context,
        code: String,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Suspend form of verifyUserDevice. It returns Unit, so there is no value to read when it
     * finishes.
     */
    suspend fun verifyUserDevice(context: Context, code: String)

    /**
     * Capture all the logged in customers information.
     *
     * @param onError: An  error that may have occurred.
     * @param update: A closure to be executed when a new customer
     */
    fun observeCustomer(
        context: Context,
        onError: (error: Error) -> Unit,
        update: (customer: Customer) -> Unit
    ): Observable?

    /**
     * Overload of observeCustomer without a Context parameter. It hands back an Observable handle
     * just like the overload above.
     */
    fun observeCustomer(
        onError: (error: Error) -> Unit,
        update: (customer: Customer) -> Unit
    ): Observable?

    /**
     * Observes the identity verification status of the logged in customer.
     *
     * @param onError: An error that may have occurred.
     * @param update: A closure to be executed when the verification status changes.
     */
    @Throws(OfflineModeException::class)
    fun observeCustomerForVerificationStatus(
        context: Context,
        onError: (error: Error) -> Unit,
        update: (status: IdentityVerificationStatus) -> Unit
    ): Observable?

    /**
     * Observes the identity verification status of the logged in customer.
     *
     * @param onError: An error that may have occurred.
     * @param update: A closure to be executed when the verification status changes.
     */
    @Throws(OfflineModeException::class)
    fun observeCustomerForVerificationStatus(
        onError: (error: Error) -> Unit,
        update: (status: IdentityVerificationStatus) -> Unit
    ): Observable?

    /**
     * Returns the logged in customer, if any.
     */
    fun getLoggedInCustomer(): Customer?

    /**
     * Get customer personal and business entity list.
     *
     * @param complete: Completion closure with Customer object and closure on completion.
     */
    fun getCustomer(onError: (error: Error) -> Unit, complete: (customer: Customer) -> Unit): Request

    /**
     * Get customer personal and business entity list.
     */
    suspend fun getCustomer(): Customer?

    /**
     * Capture the current role for a given customer.
     */
    fun getRole(): RoleResourceModel?

    /**
     * Capture the current set of active reservation steps for the application.
     * @param onError: An error that may have occurred.
     * @param complete: Completion closure with the [ReservationSteps].
     */
    fun getReservationSteps(
        onError: (error: Error) -> Unit,
        complete: (value: Map<ProfileMode, ReservationSteps>?) -> Unit
    ): Request

    /**
     * Capture the current set of active reservation steps for the application.
     */
    suspend fun getReservationSteps(): Map<ProfileMode, ReservationSteps>?

    /**
     * Capture the current [Settings] for the application.
     */
    val settings: Settings

    /**
     * Capture the current customer verification status.
     * @param onError: An error that may have occurred.
     * @param complete: Completion closure with the [IdentityVerificationStatus].
     */

    fun getCurrentCustomerVerificationStatus(
        onError: (error: Error) -> Unit,
        complete: (value: IdentityVerificationStatus) -> Unit
    ): Request

    /**
     * Capture the current customer verification status.
     */

    suspend fun getCurrentCustomerVerificationStatus(): IdentityVerificationStatus

    /**
     * API call to get the current system settings for the specified instance of the RAAS instance
     * @param onError optional error callback
     * @param complete completion with the settings from server.
     */
    fun getSettings(onError: (error: Error) -> Unit, complete: (value: Settings) -> Unit): Request

    /**
     * API call to get the current system settings for the specified instance of the RAAS instance
     */
    suspend fun getSettings(): Settings

    /**
     * Get information on whether current app instance should be upgraded or not.
     * @return [AppUpgradeRequirement]: A wrapper containing headers and custom message.
     */
    fun shouldUpgradeApp(
        onError: (error: Error) -> Unit,
        complete: (value: AppUpgradeRequirement) -> Unit
    ): Request

    /**
     * Get information on whether current app instance should be upgraded or not.
     * @return [AppUpgradeRequirement]: A wrapper containing headers and custom message.
     */
    suspend fun shouldUpgradeApp(): AppUpgradeRequirement

    /**
     * Update the fields of the currently logged in [Customer]
     *
     * @param updateUserProfileModel: A struct containing updated [Customer] data.
     * @param onError: An error that may have occurred.
     * @param complete: Completion closure with no arguments.
     */

    fun updateProfile(
        context: Context,
        updateUserProfileModel: UpdateUserProfileModel,
        onError: (error: Error) -> Unit, complete: () -> Unit
    ): Request

    /**
     * Update the fields of the currently logged in [Customer]
     *
     * @param updateUserProfileModel: A struct containing updated [Customer] data.
     */
    suspend fun updateProfile(updateUserProfileModel: UpdateUserProfileModel)

    /**
     * Update the fields of the currently logged in [Customer]
     *
     * @param firstName: A [Customer] first name.
     * @param lastName: A [Customer] last name.
     * @param phone: A [Customer] phone number.
     * @param countryCode: A [Customer] country code number
     * @param onError: expected error callback
     * @param complete: Completion closure with no arguments.
     */
    fun updateProfile(
        context: Context,
        firstName: String,
        lastName: String,
        phone: String,
        countryCode: String,
        onError: (error: Error) -> Unit, complete: () -> Unit
    ): Request

    /**
     * Update mailing address for the currently logged in [Customer]
     * @param mailingAddress
     * @param onError optional error callback
     * @param complete: Completion closure with no arguments.
     */
    fun updateMailingAddress(
        mailingAddress: String,
        onError: (error: Error) -> Unit, complete: () -> Unit
    ): Request

    /**
     * Update mailing address for the currently logged in [Customer]
     * @param mailingAddress
     */
    suspend fun updateMailingAddress(mailingAddress: String)

    /**
     * User will be logged out upon calling this.
     * But will retain the market preferences
     * @param onError optional error callback
     * @param complete: Completion closure with no arguments.
     */

    fun logout(context: Context, onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * User will be logged out upon calling this.
     */

    suspend fun logout(context: Context)

    /**
     * User will be logged out upon calling this.
     * Will clear the market preferences too.
     * @param: Completion closure with the http status code and closure on completion.
     */

    fun logoutAndClearSettings(context: Context, onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Returns true if current customer is logged in, else false.
     */
    fun isCustomerLoggedIn(): Boolean

    /**
     * Sends a password reset link to the customer.
     *
     * @param phoneNumber: A [Customer] phone number.
     * @param email: A [Customer] email address.
     * @param onError: An error that may have occurred.
     * @param complete: Completion closure with a list of phone numbers.
     */

    fun sendPasswordResetLink(
        phoneNumber: String,
        email: String,
        onError: (error: Error) -> Unit,
        complete: (phones: List<String>) -> Unit
    ): Request

    /**
     * Sends a password reset link to the customer.
     *
     * @param phoneNumber: A [Customer] phone number.
     * @param email: A [Customer] email address.
     */

    suspend fun sendPasswordResetLink(
        phoneNumber: String,
        email: String
    ): List<String>

    /**
     * Resend multi factor authentication pin.
     * @param onError optional error callback
     */

    fun resendPin(onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Get details of the current rental.
     *
     * @param onError: An error that may have occurred.
     * @param complete: A completion handler for when the rental has been received.
     */

    fun getRentalDetails(onError: (error: Error) -> Unit, complete: (rental: RentalDetail?) -> Unit): Request

    /**
     * Get details of the current rental.
     */
    suspend fun getRentalDetails(): RentalDetail?

    /**
     * Confirms the current customers activation code.
     *
     * @param code: A String representation of current customers activation code.
     * @param complete: Completion closure with the http status code.
     */

    fun verifyAccount(
        context: Context,
        code: String,
        onError: (error: Error) -> Unit, complete: () -> Unit
    ): Request

    /**
     * Confirms the current customers activation code.
     *
     * @param code: A String representation of current customers activation code.
     */

    suspend fun verifyAccount(
        code: String
    )

    /**
     * Resends current customers activation code.
     *
     * @param onError: An error that may have occurred.
     * @param complete: Completion closure with the http status code.
     */

    fun resendActivationCode(onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Resends current customers activation code.
     */
    suspend fun resendActivationCode()
    /**
     * Sends a new MFA code to the customer
     *
     * @param context: Context of the current view from which the method is called.
     * @param onError: A callback called if an error occurs
     * @param complete: A callback called upon successful completion
     */
    fun resendMfaCode(context: Context, onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Sends a new MFA code to the customer
     */
    suspend fun resendMfaCode(context: Context)

    /**
     * Get the support phone number.
     *
     * @param: Closure with the support phone number.
     */

    fun getSupportPhoneNumber(
        onError: (error: Error) -> Unit,
        complete: (phone: String) -> Unit
    ): Request

    /**
     * Get the support phone number.
     */
    suspend fun getSupportPhoneNumber(): String

    /**
     * Links the current customers identity with business entity.
     *
     * @param: Closure with the http status code 200.
     */

    fun linkBusinessProfile(
        activationCode: String,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Links the current customers identity with business entity.
     */
    suspend fun linkBusinessProfile(activationCode: String)

    /**
     * Get the approver managers of the Customer's business entity.
     * @param coroutineScope the [CoroutineScope] the Callbacks will be called on
     * @param onError: An error that may have occurred.
     * @param complete: A Closure to retrive list of [ApproverManager].
     */

    fun getBusinessEntityManagerList(
        coroutineScope: CoroutineScope,
        onError: (error: Error) -> Unit,
        complete: (managers: List<ApproverManager>) -> Unit
    ): Request

    /**
     * Get the approver managers of the Customer's business entity.
     */
    suspend fun getBusinessEntityManagerList(): List<ApproverManager>

    /**
     * Updates default manager of current business entities of Customer.
     * @param coroutineScope the [CoroutineScope] the Callbacks will be called on
     * @param managerRequest: Request object containing the new default manager.
     * @param onError: An error that may have occurred.
     * @param complete: A Closure to handling completion.
     */

    fun updateBusinessEntityManger(
        coroutineScope: CoroutineScope,
        managerRequest: DefaultManagerRequest,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Updates default manager of current business entities of Customer.
     * @param managerRequest: Request object containing the new default manager.
     */
    suspend fun updateBusinessEntityManger(managerRequest: DefaultManagerRequest)

    /**
     * Get cost centers of Customer.
     * @param coroutineScope the [CoroutineScope] the Callbacks will be called on
     * @param onError: An error that may have occurred.
     * @param complete: A Closure to retrive list of [CostCenter].
     */

    fun getCostCenterList(
        coroutineScope: CoroutineScope,
        onError: (error: Error) -> Unit,
        complete: (costCenters: List<CostCenter>) -> Unit
    ): Request

    /**
     * Get cost centers of Customer.
     */
    suspend fun getCostCenterList(): List<CostCenter>

    /**
     * @param inviteCode: Invite code of the business entity.
     * @param complete: Closure with the http status code 200, and the [BusinessEntity].
     */

    fun getBusinessEntity(
        inviteCode: String,
        onError: (error: Error) -> Unit,
        complete: (businessEntity: BusinessEntity) -> Unit
    ): Request

    /**
     * @param inviteCode: Invite code of the business entity.
     */
    suspend fun getBusinessEntity(inviteCode: String): BusinessEntity

    /**
     * Sends the privacy agreements accepted by the customer.
     *
     * @param agreements: List of agreements to be sent to the server.
     * @param onError: An error that may have occurred.
     * @param complete: Completion closure with no arguments
     */

    fun sendPrivacyAgreements(
        agreements: List<PrivacyPolicyDocument>,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * @param privacyAgreements: List of agreements to be sent to the server.
     */
    suspend fun sendPrivacyAgreements(privacyAgreements: List<PrivacyPolicyDocument>)

    /**
     * Sends the customers supplied decisions to the MAAS backend.
     *
     * @param decisions: A struct wrapping [PrivacyOption] user already made decisions to decesions.
     * @param onError optional error callback
     * @param complete: Completion closure with no arguments
     */

    fun sendPrivacyDecisions(
        decisions: Map<PrivacyOption, Boolean>,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * @param privacyDecisions: A struct wrapping [PrivacyOption] user already made decisions to decesions.
     */
    suspend fun sendPrivacyDecisions(privacyDecisions: Map<PrivacyOption, Boolean>)

    /**
     * Sends a receipt to be delivered via email
     *
     * If the user has no valid payment methods on file a failure will occur
     * if this is the case a user will be required to add a payment method
     *
     * @param rentalDetail: Wrapped [RentalDetail] model object
     */

    fun sendReceipt(
        rentalDetail: RentalDetail,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    )

    /**
     * Sends a receipt to be delivered via email
     *
     * If the user has no valid payment methods on file a failure will occur
     * if this is the case a user will be required to add a payment method
     *
     * @param rental: Wrapped [RentalDetail] model object
     */
    suspend fun sendReceipt(rental: RentalDetail)

    /**
     * Completes identity verification of customer
     */
    fun completeIdentityVerification(onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Completes identity verification of customer
     */
    suspend fun completeIdentityVerification()

    /**
     * Orders a new RFID card for the customer
     *
     * @param address: The mailing address at which to send the RFID card
     */
    fun orderRfidCard(address: String, onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Orders a new RFID card for the customer
     *
     * @param mailingAddress: The mailing address at which to send the RFID card
     */
    suspend fun orderRfidCard(mailingAddress: String)

    /**
     * Get payment cards for the current [Customer] account.
     *
     * @param onError: An error that may have occurred.
     * @param complete: A closure for when the payment cards have been returned.
     */
    fun getPaymentCards(onError: (error: Error) -> Unit, complete: (paymentCards: List<CreditCard>) -> Unit): Request

    /**
     * Get payment cards for the current [Customer] account.
     *
     * @param tryCache: force reading from cache even if for performance reasons.
     * @param onError: An error that may have occurred.
     * @param complete: A closure for when the payment cards have been returned.
     */
    fun getPaymentCards(tryCache: Boolean = true, onError: (error: Error) -> Unit, complete: (paymentCards: List<CreditCard>) -> Unit): Request

    /**
     * Get payment cards for the current [Customer] account.
     *
     * @param tryCache: force reading from cache even if for performance reasons.
     */
    suspend fun getPaymentCards(tryCache: Boolean = true): List<CreditCard>

    /**
     * Get get authentication details for a card.
     *
     * @param onError: An error that may have occurred.
     * @param complete: A closure for when the authentication details have been returned.
     */
    fun getCreditCardAuth(
        onError: (error: Error) -> Unit,
        complete: (creditCardAuthentication: CreditCardAuthentication) -> Unit
    ): Request

    /**
     * Get get authentication details for a card.
     */
    suspend fun getCreditCardAuth(): CreditCardAuthentication

    /**
     * Add a payment card to the current [Customer] account.
     *
     * @param token: Token of the card to add.
     * @param inUse: Whether the card should be marked as in use.
     * @param tag: Tag of the card.
     * @param complete: A closure for when the addCard has been received a response.
     */
    fun addPaymentCard(
        context: Context,
        token: String,
        inUse: Boolean,
        tag: CardTag?,
        onError: (error: Error) -> Unit,
        complete: (card: CreditCard) -> Unit
    ): Request

    /**
     * Add a payment card to the current [Customer] account.
     *
     * @param token: Token of the card to add.
     * @param inUse: Whether the card should be marked as in use.
     * @param tag: Tag of the card.
     */
    suspend fun addPaymentCard(
        token: String,
        inUse: Boolean,
        tag: CardTag?
    ): CreditCard

    /**
     * Deletes a payment card from the current [Customer] account.
     *
     * @param creditCard: A struct wrapping the data required to delete a credit card.
     * @param onError: An error that may have occurred.
     * @param complete: A closure for when the deleteCard has been received a response.
     */

    fun deletePaymentCard(creditCard: CreditCard, onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Deletes a payment card from the current [Customer] account.
     *
     * @param paymentCard: A struct wrapping the data required to delete a credit card.
     */
    suspend fun deletePaymentCard(paymentCard: CreditCard)

    /**
     * Marks a payment card as in use for the current [Customer] account.
     *
     * @param creditCard: A struct wrapping the data required to mark a credit card.
     * @param onError: An error that may have occurred.
     * @param complete: A closure for when the makCard has been received a response.
     */

    fun markPaymentCardInUse(creditCard: CreditCard, onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Marks a payment card as in use for the current [Customer] account.
     *
     * @param paymentCard: A struct wrapping the data required to mark a credit card.
     */
    suspend fun markPaymentCardInUse(paymentCard: CreditCard)

    /**
     * The update value is nullable, so callers must handle a null Rental as well as a present one.
     */
    fun observeRental(onError: (error: Error) -> Unit, update: (value: Rental?) -> Unit): Observable

    /**
     * This overload takes a suspend update lambda and has no onError parameter, so errors have no
     * callback here.
     */
    fun observeRental(update: suspend (value: Rental?) -> Unit): Observable

    /**
     * Get all past trip activities.
     *
     * @param pageSize: The desired pageSize.
     * @param isCancelled: Returns cancelled trip activities.
     * @param inProgress: Returns in progress trip activities.
     * @param onError: An error that may have occurred.
     * @param update: Callback for when the list of paginated items is updated.
     */

    fun getPastTripActivities(
        onError: (error: Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity>

    /**
     * Get all past trip activities.
     *
     * @param pageSize: The desired pageSize.
     * @param isCancelled: Returns cancelled trip activities.
     * @param inProgress: Returns in progress trip activities.
     */
    suspend fun getPastTripActivities(
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean
    ): SuspendablePaginatedObservable<TripActivity>

    /**
     * Get a upcomming trip activities.
     *
     * @param pageSize: The desired pageSize.
     * @param isCancelled: Returns cancelled trip activities.
     * @param inProgress: Returns in progress trip activities.
     * @param onError: An error that may have occurred.
     * @param update: Callback for when the list of paginated items is updated.
     */

    fun getUpcomingTripActivities(
        onError: (error: Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity>

    /**
     * Get a upcomming trip activities.
     *
     * @param pageSize: The desired pageSize.
     * @param isCancelled: Returns cancelled trip activities.
     * @param inProgress: Returns in progress trip activities.
     */
    suspend fun getUpcomingTripActivities(
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean
    ): SuspendablePaginatedObservable<TripActivity>


    /**
     * Get the [RentalDetail] of the given trip activity.
     *
     * @param resource: The [TripActivity] to get the details for.
     * @param onError: An optional error that may have occurred
     * @param complete: A closure with the [RentalDetail] of the trip.
     */
    fun getTripActivityDetail(
        resource: TripActivity,
        onError: (error: Error) -> Unit,
        complete: (rentalDetail: RentalDetail) -> Unit
    ): Request

    /**
     * Get the [RentalDetail] of the given trip activity.
     *
     * @param resource: The [TripActivity] to get the details for.
     */
    suspend fun getTripActivityDetail(
        resource: TripActivity
    ): RentalDetail

    /**
     * Register the current push token for the customer
     *
     * @param pushToken: String representing the current push token
     */
    fun registerFcmTokenForCustomer(
        pushToken: String,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Register the current push token for the customer
     *
     * @param fcmToken: String representing the current push token
     */
    suspend fun registerFcmTokenForCustomer(
        fcmToken: String
    )

    /**
     * Gets the current registration steps for the given MAAS
     */
    fun getRegistrationSteps(
        onError: (error: Error) -> Unit,
        complete: (registrationStepsResponse: RegistrationStepsResponse) -> Unit
    ): Request

    /**
     * Gets the current registration steps for the given MAAS
     */
    suspend fun getRegistrationSteps(): RegistrationStepsResponse

    /**
     * Get registration fees and deposit amount.
     *
     * @param serviceProductTypeId: [Product]
     * @param onError: An optional error that may have occurred
     * @param onSuccess: A closure that contains the estimates
     */
    fun getRegistrationFees(
        serviceProductTypeId: Product,
        onError: (error: Error) -> Unit,
        onSuccess: (value: RegistrationFees) -> Unit
    ): Request

    /**
     * Get registration fees and deposit amount.
     *
     * @param serviceProduct: [Product]
     */
    suspend fun getRegistrationFees(
        serviceProduct: Product
    ): RegistrationFees

    /**
     * Signs a user up
     *
     * @param registrationUserInfoStepRequest: RegistrationUserInfoStepRequest
     * @param complete: Completion closure with the http status code, and closure on completion.
     */
    fun signUp(
        context: Context,
        registrationUserInfoStepRequest: RegistrationUserInfoStepRequest,
        onError: (error: Error) -> Unit, complete: () -> Unit
    ): Request

    /**
     * Signs a user up
     *
     * @param registrationUserInfoStepRequest: RegistrationUserInfoStepRequest
     */
    suspend fun signUp(
        context: Context,
        registrationUserInfoStepRequest: RegistrationUserInfoStepRequest
    )

    /**
     * Signs a user up
     *
     * @param acceptedAgreements: Privacy agreements accepted by the user
     * @param privacyOSDecisions: Privacy decisions made by the user
     * @param complete: Completion closure with the http status code, and closure on completion.
     */
    fun signUp(
        context: Context,
        firstName: String,
        lastName: String,
        phone: String,
        email: String,
        password: String,
        acceptedAgreements: List<PrivacyPolicyDocument>,
        privacyOSDecisions: Map<PrivacyOption, Boolean>,
        onError: (error: Error) -> Unit, complete: () -> Unit
    ): Request

    /**
     * Returns the password policy.
     */
    fun getPasswordPolicy(): PasswordPolicy?

    /**
     * Returns the services to show to the end user.
     */
    val servicesToShow: Set<Service>?

    /**
     * Implements the retrival of the list of required privacy policies and their options which can also be opted in and out.
     *
     * @param onError: An error that may have occurred and a code defining the error.
     * @param complete: Completion closure with the http status code 200, and for the privacy options and their list of PrivacyPolicyDocument.
     */
    fun getPrivacyDocumentsAndOptions(
        businessEntityId: Long?,
        onError: (error: Error) -> Unit,
        complete: (mandatoryActions: List<PrivacyPolicyDocument>, decisionOptions: List<PrivacyOption>) -> Unit
    ): Request

    /**
     * Implements the retrival of the list of required privacy policies and their options which can also be opted in and out.
     */
    suspend fun getPrivacyDocumentsAndOptions(
        businessEntityId: Long?
    ): Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>>

    /**
     * Implements the retrival of the list of Decision optiond of privacy policies and their options which can also be opted in and out.
     */
    fun getPrivacyOptions(
        onError: (error: Error) -> Unit,
        complete: (decisionOptions: List<PrivacyOption>) -> Unit
    ): Request

    /**
     * Implements the retrival of the list of Decision optiond of privacy policies and their options which can also be opted in and out.
     */
    suspend fun getPrivacyOptions(): List<PrivacyOption>

    /**
     * Implements the retrival of the list of required privacy policies and their options which can also be opted in and out.
     */
    fun getRequiredActions(
        businessEntityId: Long?,
        onError: (error: Error) -> Unit,
        complete: (mandatoryActions: List<PrivacyPolicyDocument>, decisionOptions: List<PrivacyOption>) -> Unit
    ): Request

    /**
     * Implements the retrival of the list of required privacy policies and their options which can also be opted in and out.
     */

    suspend fun getRequiredActions(
        businessEntityId: Long?
    ): Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>>

    /**
     * Allow access to call all of the privacy policies that are returned from allowedPrivacyDocuments(...).
     *
     * @param onError: An error that may have occurred and a code defining the error.
     * @param complete: Completion closure with the http status code 200, and for the privacy options and their list of PrivacyPolicyDocument.
     */
    fun getPrivacyPolicyDocuments(
        businessEntityId: Long?,
        onError: (error: Error) -> Unit,
        complete: (privacyDocuments: List<PrivacyPolicyDocument>) -> Unit
    ): Request

    /**
     * Allow access to call all of the privacy policies that are returned from allowedPrivacyDocuments(...).
     */
    suspend fun getPrivacyPolicyDocuments(
        businessEntityId: Long?
    ): List<PrivacyPolicyDocument>

    /**
     * Get the privacy policies of interest from a subset ot the allowedPrivacyDocuments(...) function.
     *
     * @param onError: An error that may have occurred and a code defining the error.
     * @param complete: Completion closure with the http status code 200, and for the privacy options and their list of PrivacyPolicyDocument.
     */
    fun getPrivacyPolicyDocumentAgreements(
        businessEntityId: Long?,
        onError: (error: Error) -> Unit,
        complete: (agreements: List<PrivacyPolicyDocument>) -> Unit
    ): Request

    /**
     * Get the privacy policies of interest from a subset ot the allowedPrivacyDocuments(...) function.
     */
    suspend fun getPrivacyPolicyDocumentAgreements(
        businessEntityId: Long?
    ): List<PrivacyPolicyDocument>

    /**
     * Get the configuration details for the current stripe checkout session
     */
    fun getStripePaymentSheetDetails(
        onError: (error: Error) -> Unit,
        complete: (details: StripePaymentSheetDetails) -> Unit
    ): Request

    /**
     * Get the configuration details for the current stripe checkout session
     */
    suspend fun getStripePaymentSheetDetails(): StripePaymentSheetDetails

    /**
     * Add Stripe payment method for current customer
     *
     * @param paymentMethodId: String
     * @param inUse: Boolean
     * @param tag: Tag of the card
     * @param complete: Completion closure with the creditCard object
     */
    fun addStripePaymentCard(
        paymentMethodId: String,
        inUse: Boolean,
        tag: CardTag?,
        onError: (error: Error) -> Unit,
        complete: (creditCard: CreditCard) -> Unit
    ): Request

    /**
     * Add Stripe payment method for current customer
     *
     * @param paymentMethodId: String
     * @param inUse: Boolean
     * @param tag: Tag of the card
     */
    suspend fun addStripePaymentCard(
        paymentMethodId: String,
        inUse: Boolean,
        tag: CardTag?
    ): CreditCard

    /**
     * Adds an object to which you'll be able to write to and read from disk quicly
     *
     * @param data: Object to be cached
     * @param complete: Completion closure with a Long for the StableId
     */
    fun <T> saveCacheData(
        data: T, clazz: Class<T>,
        onError: (error: Error) -> Unit,
        complete: (stableId: Long) -> Unit
    ): Request

    /**
     * Adds an object to which you'll be able to write to and read from disk quicly
     *
     * @param data: Object to be cached
     */
    suspend fun <T> saveCacheData(data: T, clazz: Class<T>): Long

    /**
     * Get an object in the cache database by its stable Id
     *
     * @param id: Stable id of the object in the database
     * @param complete: Completion closure with an object
     */
    fun <T> getCacheData(
        id: Long, clazz: Class<T>,
        onError: (error: Error) -> Unit,
        complete: (T) -> Unit
    ): Request

    /**
     * Get an object in the cache database by its stable Id
     *
     * @param identifiedId: Stable id of the object in the database
     */
    suspend fun <T> getCacheData(identifiedId: Long, clazz: Class<T>): T

    /**
     * Updates the object in the cache database by its stable Id
     *
     * @param identifiedId: Stable id of the object in the database
     * @param data: New object to be written to the DB
     * @param complete: Completion closure
     */
    fun <T> updateCacheData(
        identifiedId: Long, data: T, clazz: Class<T>,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Updates the object in the cache database by its stable Id
     *
     * @param identifiedId: Stable id of the object in the database
     * @param data: New object to be written to the DB
     */
    suspend fun <T> updateCacheData(identifiedId: Long, data: T, clazz: Class<T>)

    /**
     * Clear the Cache Data for a given id.
     *
     * @param id: Id of the particular model in the database
     * @param complete: Completion closure
     */
    fun <T> clearCacheData(
        id: Long,
        clazz: Class<T>,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Clear the Cache Data for a given id.
     *
     * @param identifiedId: Id of the particular model in the database
     */
    suspend fun <T> clearCacheData(identifiedId: Long, clazz: Class<T>)

    /**
     * Returns the primitive cache data
     */
    fun <T> getCacheForType(
        clazz: Class<T>,
        onError: (error: Error) -> Unit,
        complete: (models: List<T>) -> Unit
    ): Request

    /**
     * Returns the primitive cache data
     */
    suspend fun <T> getCacheForType(clazz: Class<T>): List<T>

    /**
     * Clear all data for a given type.
     * @param clazz: Type of the objects needed to be cleared
     * @complete: A closure which is called when all objects for a particular type are deleted
     */
    fun <T> clearCacheForType(clazz: Class<T>, onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Clear all data for a given type.
     * @param clazz: Type of the objects needed to be cleared
     */
    suspend fun <T> clearCacheForType(clazz: Class<T>)

    /**
     * Clears whole table for a generic cache table.
     * @param onError Optional [Error] callback
     * @param complete Optional completion callback
     */
    fun clearGenericCacheTable(onError: (error: Error) -> Unit, complete: () -> Unit): Request

    /**
     * Clears whole table for a generic cache table.
     */
    suspend fun clearGenericCacheTable()

    /**
     * complete() receives no arguments here. The ActivatePromoCode result is available only from
     * the suspend overload below.
     */
    fun activatePromoCode(
        promoCode: String,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Returns the ActivatePromoCode response, which the callback overload above does not pass on.
     */
    suspend fun activatePromoCode(
        promoCode: String
    ): ActivatePromoCode

    /**
     * Returns the referral configuration
     */
    fun getReferralsConfiguration(
        onError: (error: Error) -> Unit,
        complete: (value: ReferralsConfiguration) -> Unit
    ): Request

    /**
     * Returns the referral configuration
     */
    suspend fun getReferralsConfiguration(): ReferralsConfiguration

    /**
     * Get promo and credit balance info of the customer.
     *
     * @param onError: An error that may have occurred.
     * @param update: A closure for getting the promo and credit balance info.
     */
    fun getPromoCreditBalanceInfo(
        onError: (error: Error) -> Unit,
        update: (value: CreditBalanceInfo) -> Unit
    ): Request

    /**
     * Get promo and credit balance info of the customer.
     */
    suspend fun getPromoCreditBalanceInfo(): CreditBalanceInfo

    /**
     * Get registration allowed message.
     *
     * @param latitude: Latitude of the user
     * @param longitude: Longitude of the user
     * @param onError: An error that may have occurred.
     * @param complete: A closure for getting the registration status.
     */
    fun getRegistrationAllowedMessage(
        latitude: Double,
        longitude: Double,
        onError: (error: Error) -> Unit,
        complete: (registrationAllowedMessage: RegistrationAllowedMessage) -> Unit
    ): Request

    /**
     * Get registration allowed message.
     *
     * @param latitude: Latitude of the user
     * @param longitude: Longitude of the user
     */
    suspend fun getRegistrationAllowedMessage(
        latitude: Double,
        longitude: Double
    ): RegistrationAllowedMessage

    /**
     * Create driver's license for current customer
     *
     * @param driverLicenseNumber:[String] Driver's license number
     * @param driverLicenseExpiryDate:[Date] Driver's license expiry date
     * @param dateOfBirth:[Date] Driver's date of birth
     * @param driverLicenseIssueState:[String] Issue state for driver's license
     * @param onError optional error callback
     * @param complete: Completion closure with no arguments.
     */
    fun createDriverLicense(
        driverLicenseNumber: String,
        driverLicenseExpiryDate: Date,
        dateOfBirth: Date,
        driverLicenseIssueState: String,
        onError: (error: Error) -> Unit, complete: () -> Unit
    ): Request

    /**
     * Create driver's license for current customer
     *
     * @param driverLicenseNumber:[String] Driver's license number
     * @param driverLicenseExpiryDate:[Date] Driver's license expiry date
     * @param dateOfBirth:[Date] Driver's date of birth
     * @param driverLicenseIssueState:[String] Issue state for driver's license
     */
    suspend fun createDriverLicense(
        driverLicenseNumber: String,
        driverLicenseExpiryDate: Date,
        dateOfBirth: Date,
        driverLicenseIssueState: String
    )

    /**
     * Get document specifications for identity verification.
     *
     * @param onError: An error that may have occurred.
     * @param complete: A closure for getting the document specifications.
     */
    fun getIdentityVerificationDocumentSpecifications(
        onError: (error: Error) -> Unit,
        complete: (documentSpecifications: List<DocumentSpecification>) -> Unit
    ): Request

    /**
     * Get document specifications for identity verification.
     */
    suspend fun getIdentityVerificationDocumentSpecifications(): List<DocumentSpecification>

    /**
     * Get Veriff session for identity verification.
     */
    fun getVeriffSessionUrl(
        onError: (error: Error) -> Unit,
        complete: (veriffSession: VeriffSession) -> Unit
    ): Request

    /**
     * Get Veriff session for identity verification.
     */
    suspend fun getVeriffSessionUrl(): VeriffSession

    /**
     * Upload document for identity verification.
     *
     * @param documentId: Document Id.
     * @param documentJpegFile: Document Jpeg Image File
     * @param onError: An error that may have occurred.
     * @param complete: A closure to be called when document is uploaded.
     */
    fun uploadIdentityVerificationDocument(
        documentId: String,
        documentJpegFile: File,
        onError: (error: Error) -> Unit,
        complete: () -> Unit
    ): Request

    /**
     * Upload document for identity verification.
     *
     * @param documentId: Document Id.
     * @param documentJpegFile: Document Jpeg Image File
     */
    suspend fun uploadIdentityVerificationDocument(
        documentId: String,
        documentJpegFile: File
    )

    /**
     * Get identity verification system.
     *
     * @param onError: An error that may have occurred.
     * @param complete: A closure for getting the identity verification system.
     */
    fun getIdentityVerificationSystem(
        onError: (error: Error) -> Unit,
        complete: (identityVerificationSystem: IdentityVerificationSystem) -> Unit
    ): Request

    /**
     * Get identity verification system.
     */
    suspend fun getIdentityVerificationSystem(): IdentityVerificationSystem

    /**
     * Holds the single process-wide SDK instance. create() must run before getInstance(), which
     * throws IllegalStateException until then. The static helpers further down call LordedexImpl
     * directly and do not read internalInstance.
     */
    companion object {
        @Volatile
        private var internalInstance: Lordedex? = null
        // Callbacks of create() calls made while the first setup is still pending; null otherwise.
        private var pendingCreateCallbacks: MutableList<Pair<(Error) -> Unit, () -> Unit>>? = null
        lateinit var deviceDensity: String

        /**
         * Runs once, on the first use of any companion member such as create() or getInstance().
         * Later create() calls do not run it again. The two Timber trees planted here stay for the
         * rest of the process.
         */
        init {
            // add the default logger
            Timber.plant(CarSharingReleaseTree(), AppLogsTree())
            // addObserver on the process Lifecycle must be called on the main thread, so the first
            // access to this companion has to happen there. The observer is never removed here and
            // follows the whole process lifecycle.
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifeCycleObserver())
        }

        /**
         * Construct the SDK.
         *
         * @param catch: An error that may have occurred.
         * @param complete: A completion handler for when the SDK has successfully constructed itself.
         */
        fun create(
            application: Application,
            config: GlobalConfig,
            `catch`: (error: Error) -> Unit,
            complete: () -> Unit
        ): Request {
            // This and the next three steps sit ahead of the null check. They run on every
            // create() call, including calls that find an instance already in place and only call
            // complete().
            NetworkAdapter.initialize(application, config.getConfig("CONNECTIVITY_CHECK_URL", "") as String)
            // The config must hold a String under this key; the cast throws otherwise, straight
            // out of create() and not through catch. The same rule applies to ENDPOINT_URL below.
            val authenticationUtils = AuthenticationUtils(config.getConfig("ENVIRONMENT_AUTH_TOKEN") as String)
            val analyticsHandler = AnalyticsHandlerImpl()
            // The same authenticationUtils and analyticsHandler objects go into this client and,
            // below, into LordedexImpl. analyticsHandler also goes into AppUpgradeVerifier, so the
            // network layer and the SDK work with the same objects.
            val retrofitClient = RetrofitClient(
                application,
                authenticationUtils,
                config.getConfig("ENDPOINT_URL") as String,
                analyticsHandler
            )
            // Double-checked locking so that only one SDK instance gets created
            if (internalInstance == null) {
                Timber.d("internal Instance is null 1st check")
                // synchronized returns the value of its block's last expression. This path
                // therefore returns whatever instance.create(...) returns, or a DummyRequest when
                // another thread created the instance between the two checks.
                return synchronized(this) {
                    if (internalInstance == null) {
                        Timber.d("internal Instance is null 2nd check")
                        // Built only under the lock after the second null check, so at most one
                        // LordedexImpl, with one set of these caches, is created per process.
                        val instance = LordedexImpl(
                            RentalCache(application),
                            application,
                            CrashReporter.instance,
                            config,
                            retrofitClient,
                            authenticationUtils,
                            analyticsHandler,
                            ServicesCache(application),
                            FacilityCache(application),
                            VehicleLocationFeedbackCache(application),
                            AppUpgradeVerifier(analyticsHandler),
                            DateProvider(),
                            LocationUtil,
                            CarsharingServiceResponseCache(application),
                            RentalFirebaseObservableFactory(),
                            MarketOperationsHelper(),
                            BluetoothStateReceiver.instance,
                            LordedexDatabase.getInstance(application),
                            endRentalWithoutNetworkCache = EndRentalWithoutNetworkCache(application)
                        )
                        // The instance is published before instance.create(...) has reported back.
                        // From this point getInstance() returns it. Later create() calls made while
                        // this setup is pending wait for its result; a failed setup unpublishes it.
                        internalInstance = instance
                        // deviceDensity is lateinit and is assigned only here, so reading it
                        // before this branch has run throws UninitializedPropertyAccessException.
                        // internalInstance is private and reset only when setup fails, so this
                        // branch runs again only to retry after a failed setup.
                        deviceDensity = instance.getDensityForDevice()
                        pendingCreateCallbacks = mutableListOf()
                        instance.create(
                            {
                                // Setup errors are logged with their throwable before reaching the
                                // caller's catch. On this path complete() is reached only through
                                // the success callback passed to instance.create.
                                Timber.d(it.throwable, "Lordedex create error")
                                val waiting = synchronized(this) {
                                    internalInstance = null
                                    pendingCreateCallbacks.also { pendingCreateCallbacks = null }
                                }
                                `catch`(it)
                                waiting?.forEach { callbacks -> callbacks.first(it) }
                            },
                            {
                                val waiting = synchronized(this) {
                                    pendingCreateCallbacks.also { pendingCreateCallbacks = null }
                                }
                                complete()
                                waiting?.forEach { callbacks -> callbacks.second() }
                            }
                        )
                    } else {
                        // Another thread created the instance between the unlocked check and
                        // taking the lock. Unless its setup is pending, complete() runs right away
                        // on the calling thread, and the DummyRequest is returned to the caller.
                        Timber.d("Not null case 2 $internalInstance")
                        pendingCreateCallbacks?.let {
                            it.add(`catch` to complete)
                            return DummyRequest()
                        }
                        complete()
                        DummyRequest()
                    }
                }
            }
            // Fast path once an instance exists. Unless the first setup is still pending,
            // complete() is called synchronously, before create() returns, and catch is never called.
            Timber.d("Not null case 1 $internalInstance")
            synchronized(this) {
                pendingCreateCallbacks?.let {
                    it.add(`catch` to complete)
                    return DummyRequest()
                }
            }
            complete()
            return DummyRequest()
        }

        // Expose the instance
        /**
         *  Returns the instance of the SDK. Will throw an exception if called before construction.
         *
         * @returns instance of the SDK
         * @throws IllegalStateException Throws on invoke before .create function.
         */
        @JvmStatic
        val instance: Lordedex get() =

            // If null, throw an exception. Must call `create` before getting an instance.
            internalInstance ?: throw IllegalStateException(
                "Lordedex object does not exist."
            )


        /**
         * Delegates straight to LordedexImpl without going through getInstance(), so this call
         * does not hit the not-created IllegalStateException.
         */
        fun isBluetoothEnabled(): Boolean = LordedexImpl.isBluetoothEnabled()

        /**
         * Separate call into LordedexImpl; nothing here derives isOffline() and isOnline() from
         * each other.
         */
        fun isOffline(): Boolean = LordedexImpl.isOffline()

        /**
         * Like isOffline(), this reads LordedexImpl directly and does not read internalInstance.
         */
        fun isOnline(): Boolean = LordedexImpl.isOnline()

        /**
         * Register to get updates when the auth token request fails, in a situation where login is required again.
         *
         * @param update: A closure to be executed when auth token request fails.
         * @returns: An `Observable` that needs to be retained in order to remain subscribed to this data.
         */
        fun observeAuthExpired(update: () -> Unit): Observable =
            LordedexImpl.observeAuthExpired(update)

        /**
         * Delegates to LordedexImpl without reading internalInstance. Errors go to catch and each
         * Bluetooth state change goes to update.
         */
        fun observeBluetooth(`catch`: (error: Error) -> Unit, update: (isEnabled: Boolean) -> Unit): Observable =
            LordedexImpl.observeBluetooth(`catch`, update)

        /**
         * Start observing the current status of the location services.
         *
         * @param catch: An error that may have occurred.
         * @param update: A closure to be executed when a new location is obtained.
         * @returns: An `Observable` that will be used to dispose of the subscription to this data.
         */
        fun observeLocation(
            `catch`: (error: Error) -> Unit,
            update: (LocationObservable, LatLng?) -> Unit
        ): Observable = LordedexImpl.observeLocation(`catch`, update)

        /**
         * Start observing the current location.
         *
         * @param catch: An error that may have occurred.
         * @param update: A closure that contains the [LatLng] of the current location
         * @returns: An `Observable` that will be used to dispose of the subscription to this data.
         */
        fun observeLocation(
            `catch`: (error: Error) -> Unit,
            update: (value: LatLng) -> Unit
        ): Observable = LordedexImpl.observeLocation(`catch`, update)

        /**
         * Unlike the other static observers here, this one needs a Context. State changes reach
         * update as a single Boolean.
         */
        fun observeNetwork(
            context: Context, `catch`: (error: Error) -> Unit,
            update: (Boolean) -> Unit
        ): Observable = LordedexImpl.observeNetwork(context, `catch`, update)

        /**
         * Start location updates.
         */
        @Throws(SdkException::class)
        fun startLocation(context: Context) = LordedexImpl.startLocation(context)

        /**
         * Sends an Analytics Event with No Data
         *
         * @param subcategory: Category such as screen, button, toast, etc
         */
        fun sendAnalytics(subcategory: String) = LordedexImpl.sendAnalytics(subcategory)

        /**
         * Sends an Analytics Error Event
         *
         * @param action: String representing the action of the user
         * @param subcategory: Category such as screen, button, toast, etc
         * @param data: The data to send with Analytics Event
         */
        fun sendAnalyticsError(action: String, subcategory: String, data: AnalyticsData) =
            LordedexImpl.sendAnalyticsError(action, subcategory, data)

        /**
         * Handles Analytics Events with the given analytics data.
         *
         * @param action: String representing the action of the user, question asked, dialog shown etc.
         * @param subcategory: Category such as screen, button, toast, etc
         * @param data: The data to send with Analytics Event
         * @param map: Optional pairs of custom data
         */
        fun sendAnalytics(action: String, subcategory: String, data: AnalyticsData, map: Map<String, String>?) =
            LordedexImpl.sendAnalytics(action, subcategory, data, map)

        /**
         * Overload with no AnalyticsData argument. map may be null when there is no custom data to
         * send.
         */
        fun sendAnalytics(action: String, subcategory: String, map: Map<String, String>?) =
            LordedexImpl.sendAnalytics(action, subcategory, map)

        /**
         * Handles Analytics Events with a single key and value of analytics data.
         *
         * @param action: String representing the action of the user, question asked, dialog shown etc.
         * @param subcategory: Category such as screen, button, toast, etc
         * @param analyticsDataKey: Key for data you would like to add to the Analytics Event.
         * @param analyticsDataValue: Value for the corresponding key for data you would like to add to the Analytics Event.
         * @param map: Optional pairs of custom data
         */
        fun sendAnalytics(
            action: String,
            subcategory: String,
            analyticsDataKey: String,
            analyticsDataValue: String,
            map: Map<String, String>?
        ) = LordedexImpl.sendAnalytics(
            action, subcategory,
            AnalyticsData.entry(analyticsDataKey, analyticsDataValue), map
        )

        /**
         * Handles Analytics with Event: Looks within the data dictionary for each
         * of the subcomponent's property value which will get stubbed with an empty string if null.
         * * Do not use for logging analytics for events generated from backend.
         *
         * @param action: String representing the action of the user, question asked, dialog shown etc.
         * @param subcategory: Category such as screen, button, toast, etc
         * @param data: Pairs representing event/value for custom data you want to add
         */
        fun sendAppEventAnalytics(
            action: String,
            subcategory: String,
            data: Map<String, Any>
        ) = LordedexImpl.sendAppEventAnalytics(action, subcategory, data)

        /**
         * Handles sending analytics with a data map and optional custom data.
         *
         * @param action: String representing the action of the user
         * @param subcategory: Category such as screen, button, toast, etc
         * @param data: The data to send with Analytics Event
         * @param map: Optional pairs of custom data
         */
        fun sendAnalytics(
            action: String,
            subcategory: String,
            data: Map<String, Any>,
            map: Map<String, String>?
        ) = LordedexImpl.sendAnalytics(action, subcategory, data, map)
    }
}
