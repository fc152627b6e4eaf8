package com.lordedex.api.impl.networking

import android.app.Application
import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.data.database.LordedexDatabase
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.managers.AuthenticationManager
import com.lordedex.api.data.network.managers.CustomerManager
import com.lordedex.api.data.network.managers.HardwareManager
import com.lordedex.api.data.verification.network.json.VeriffSession
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.cache.damage.DamageDao
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosDao
import com.lordedex.api.impl.enums.MarketType
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.networking.repository.stations.StationsRepository
import com.lordedex.api.impl.responses.CreditBalanceInfo
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.CreditCardAuthentication
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.Geofence
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.PasswordPolicy
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.ReferralsConfiguration
import com.lordedex.api.impl.responses.RegistrationAllowedMessage
import com.lordedex.api.impl.responses.RegistrationFees
import com.lordedex.api.impl.responses.RegistrationStepsResponse
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import com.lordedex.api.impl.responses.payment.StripePaymentSheetDetails
import com.lordedex.api.impl.responses.reservationcriteria.ReservationSteps
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.RetrofitClient
import com.lordedex.api.impl.utils.getValue
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.SuspendablePaginatedObservable
import com.lordedex.api.interfaces.models.FirebaseConfiguration
import com.lordedex.api.interfaces.models.RoleResourceModel
import com.lordedex.api.offline.objectcache.EndRentalWithoutNetworkCache
import com.lordedex.api.offline.objectcache.FacilityCache
import com.lordedex.api.offline.objectcache.RentalCache
import com.lordedex.api.offline.objectcache.VehicleLocationFeedbackCache
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.createRequestBuilder
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import kotlinx.coroutines.CoroutineScope

internal open class LordedexImpl : Lordedex {

    private val applicationContext: Application

    private val endRentalWithoutNetworkCache: EndRentalWithoutNetworkCache

    private val vehicleLocationFeedbackCache: VehicleLocationFeedbackCache

    private val rentalCache: RentalCache

    private val facilityCache: FacilityCache

    /**
     * Delegating to the bound property reference means every read goes to marketRepository, so the
     * set follows whatever the repository currently holds.
     */
    override val servicesToShow: Set<Service> by marketRepository::servicesToShow

    internal var initializedWithServices: Boolean = false

    /**
     * Document storage for our SDK.
     *
     * Does not expose public methods, only methods applicable inside of the SDK are available to access data
     */
    private val lordedexDatabase: LordedexDatabase

    private val lordedexScope: CoroutineScope

    private val locationUtil: LocationUtil

    /**
     * A local cache of the RetrofitClient instance.
     */
    internal val retrofitClient: RetrofitClient

    private val marketRepository: MarketRepository

    private val stationsRepository: StationsRepository

    /**
     * Reads the current snapshot of the customer state flow; nothing is fetched or awaited here.
     */
    override fun getLoggedInCustomer(): Customer =
        getLoggedInCustomerFlow().value.loggedInCustomer()

    private val hardwareManager: HardwareManager

    private val authenticationManager: AuthenticationManager

    private val customerManager: CustomerManager

    internal val damageDao: DamageDao

    internal val damagePhotosDao: DamagePhotosDao

    /**
     * The role depends on login state alone, so it changes as soon as the customer state flow
     * changes.
     */
    override fun getRole(): RoleResourceModel =
        if (isCustomerLoggedIn()) {
            RoleResourceModel.CUSTOMER
        } else {
            RoleResourceModel.ANONYMOUS
        }

    /**
     * Only LoggedInCustomerState counts as logged in; every other state is treated as anonymous.
     */
    override fun isCustomerLoggedIn(): Boolean {
        return getLoggedInCustomerFlow().value is SdkCustomerState.LoggedInCustomerState
    }

    /**
     * Suspend members forward to top-level SuspendImpl functions, passing this instance; the
     * members below follow the same pattern.
     */
    override suspend fun getCustomer(): Customer? {
        return getCustomerSuspendImpl(this)
    }

    override suspend fun getCostCenterList(): List<CostCenter> {
        return getCostCenterListSuspendImpl(this)
    }

    override suspend fun getCreditCardAuth(): CreditCardAuthentication {
        return getCreditCardAuthSuspendImpl(this)
    }

    override suspend fun getCurrentCustomerVerificationStatus(): IdentityVerificationStatus {
        return getCurrentCustomerVerificationStatusSuspendImpl(this)
    }

    override fun getCurrentMarketIfAvailable(): Market {
        return marketRepository.getCurrentMarketIfAvailable()
    }

    internal fun getDensityForDevice(): String {
        val density = applicationContext.resources.displayMetrics.density

        // Ranges are checked top to bottom, so a density on a shared bound takes the higher
        // bucket: 4.0 gives xxxhdpi, 2.5 gives xxhdpi, 2.0 gives xhdpi, 1.5 gives hdpi and 1.0
        // gives mdpi. A typical 3.0 falls in xxhdpi, anything under 1.0 (or NaN) gives ldpi.
        return when (density) {
            in 4.0F..Float.MAX_VALUE -> "xxxhdpi"
            in 2.5F..4.0F -> "xxhdpi"
            in 2.0F..2.5F -> "xhdpi"
            in 1.5F..2.0F -> "hdpi"
            in 1.0F..1.5F -> "mdpi"
            else -> "ldpi"
        }
    }

    internal fun getEndRentalWithoutNetworkCache(): EndRentalWithoutNetworkCache {
        return endRentalWithoutNetworkCache
    }

    /**
     * The cast is unchecked, so the facility cache must already hold a list of Facility when this
     * is called; a null entry fails the cast instead of giving an empty list.
     */
    internal fun getFacilityCache(): List<Facility> {
        return facilityCache.get() as List<Facility>
    }

    /**
     * The current settings snapshot is returned as the Firebase configuration, so it reflects the
     * last settings loaded, not a fresh fetch.
     */
    override fun getFirebaseConfiguration(): FirebaseConfiguration {
        return getSettingsStateFlow().value
    }

    override suspend fun getGeofences(): List<Geofence> {
        return getGeofencesSuspendImpl(this)
    }

    fun getHardwareManager(): HardwareManager {
        return hardwareManager
    }

    override suspend fun getIdentityVerificationDocumentSpecifications(): List<DocumentSpecification> {
        return getIdentityVerificationDocumentSpecificationsSuspendImpl(this)
    }

    override suspend fun getIdentityVerificationSystem(): IdentityVerificationSystem {
        return getIdentityVerificationSystemSuspendImpl(this)
    }

    override fun getLatLng(): LatLng {
        return locationUtil.latLng
    }

    /**
     * Passing login state and the location helper lets the repository pick the market that
     * consents and privacy documents are resolved against; null means no market id was found.
     */
    internal suspend fun getMarketIdForConsentsAndPrivacyDocument(): Long? {
        return marketRepository.getMarketIdForConsentsAndPrivacyDocument(
            isCustomerLoggedIn(),
            locationUtil,
        )
    }

    override fun getMarketType(): MarketType {
        return marketRepository.marketType
    }

    override suspend fun getMarkets(): List<Market> {
        return getMarketsSuspendImpl(this)
    }

    override suspend fun getNearestMarketByPosition(position: LatLng): NearestMarket {
        return getNearestMarketByPositionSuspendImpl(this, position)
    }

    /**
     * Comes from the last settings snapshot; until settings are loaded it holds whatever the state
     * flow started with.
     */
    override fun getPasswordPolicy(): PasswordPolicy {
        return getSettingsStateFlow().value.passwordPolicyResponse
    }

    override suspend fun getPastTripActivities(
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
    ): SuspendablePaginatedObservable<TripActivity> {
        return getPastTripActivitiesSuspendImpl(this, pageSize, isCancelled, inProgress)
    }

    override suspend fun getPaymentCards(tryCache: Boolean): List<CreditCard> {
        return getPaymentCardsSuspendImpl(this, tryCache)
    }

    override suspend fun getPrivacyDocumentsAndOptions(
        businessEntityId: Long?,
    ): Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>> {
        return getPrivacyDocumentsAndOptionsSuspendImpl(this, businessEntityId)
    }

    override suspend fun getPrivacyOptions(): List<PrivacyOption> {
        return getPrivacyOptionsSuspendImpl(this)
    }

    override suspend fun getPrivacyPolicyDocumentAgreements(
        businessEntityId: Long?,
    ): List<PrivacyPolicyDocument> {
        return getPrivacyPolicyDocumentAgreementsSuspendImpl(this, businessEntityId)
    }

    override suspend fun getPrivacyPolicyDocuments(
        businessEntityId: Long?,
    ): List<PrivacyPolicyDocument> {
        return getPrivacyPolicyDocumentsSuspendImpl(this, businessEntityId)
    }

    override suspend fun getPromoCreditBalanceInfo(): CreditBalanceInfo {
        return getPromoCreditBalanceInfoSuspendImpl(this)
    }

    override suspend fun getReferralsConfiguration(): ReferralsConfiguration {
        return getReferralsConfigurationSuspendImpl(this)
    }

    override suspend fun getRegistrationAllowedMessage(
        latitude: Double,
        longitude: Double,
    ): RegistrationAllowedMessage {
        return getRegistrationAllowedMessageSuspendImpl(this, latitude, longitude)
    }

    override suspend fun getRegistrationFees(
        serviceProduct: Service.Product,
    ): RegistrationFees {
        return getRegistrationFeesSuspendImpl(this, serviceProduct)
    }

    override suspend fun getRegistrationSteps(): RegistrationStepsResponse {
        return getRegistrationStepsSuspendImpl(this)
    }

    override fun getRentalCache(): RentalCache {
        return rentalCache
    }

    override suspend fun getRentalDetails(): RentalDetail {
        return getRentalDetailsSuspendImpl(this)
    }

    override suspend fun getRequiredActions(
        businessEntityId: Long?,
    ): Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>> {
        return getRequiredActionsSuspendImpl(this, businessEntityId)
    }

    override suspend fun getReservationSteps(): Map<Customer.ProfileMode, ReservationSteps> {
        return getReservationStepsSuspendImpl(this)
    }

    internal fun getLordedexDatabase(): LordedexDatabase {
        return lordedexDatabase
    }

    override suspend fun getSettings(): Settings {
        return getSettingsSuspendImpl(this)
    }

    /**
     * The request runs the suspend getStation(stationId) in lordedexScope; a result goes to
     * complete, a failure goes to function, and the returned Request is the caller's handle to it.
     */
    internal fun getStation(
        stationId: String,
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (Station) -> Unit,
    ): Request {
        val request = createRequestBuilder(lordedexScope)
            .action {
                getStation(stationId)
            }
            .complete(complete)
            .catch(function)
            .build()

        return request
    }

    internal fun getStationAccessCode(
        stationId: String,
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (String) -> Unit,
    ): Request {
        // getRental() runs inside the action, so the access code is requested for the rental
        // current when the request executes, not when it was built.
        val request = createRequestBuilder(lordedexScope)
            .action { stationsRepository.getStationAccessCode(stationId, getRental()) }
            .complete(complete)
            .catch(function)
            .build()

        return request
    }

    override suspend fun getStations(market: Market, profileMode: Customer.ProfileMode): List<Station> {
        return getStationsSuspendImpl(this, market, profileMode)
    }

    override suspend fun getStripePaymentSheetDetails(): StripePaymentSheetDetails {
        return getStripePaymentSheetDetailsSuspendImpl(this)
    }

    override suspend fun getSupportPhoneNumber(): String {
        return getSupportPhoneNumberSuspendImpl(this)
    }

    override suspend fun getTripActivityDetail(resource: TripActivity): RentalDetail {
        return getTripActivityDetailSuspendImpl(this, resource)
    }

    override suspend fun getUpcomingTripActivities(
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
    ): SuspendablePaginatedObservable<TripActivity> {
        return getUpcomingTripActivitiesSuspendImpl(this, pageSize, isCancelled, inProgress)
    }

    /**
     * An empty cache yields an empty map rather than null, so callers can look up keys without a
     * null check. The cache is read twice, once for the test and once for the value.
     */
    internal fun getVehicleLocationFeedbackCache(): Map<String, String> =
        if (vehicleLocationFeedbackCache.get() == null) {
            mapOf()
        } else {
            vehicleLocationFeedbackCache.get() as Map<String, String>
        }

    override suspend fun getVeriffSessionUrl(): VeriffSession {
        return getVeriffSessionUrlSuspendImpl(this)
    }

    override suspend fun linkBusinessProfile(activationCode: String) {
        linkBusinessProfileSuspendImpl(this, activationCode)
    }

    override suspend fun login(context: Context, userEmail: String, password: String) {
        loginSuspendImpl(this, context, userEmail, password)
    }

    override suspend fun logout(context: Context) {
        logoutSuspendImpl(this, context)
    }

    /**
     * Delegates to the callback-based logout overload with the same error and completion
     * callbacks.
     */
    override fun logoutAndClearSettings(
        context: Context,
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit,
    ): Request = logout(context, function, complete)

    override suspend fun markPaymentCardInUse(paymentCard: CreditCard) {
        markPaymentCardInUseSuspendImpl(this, paymentCard)
    }

    /**
     * The URL is read from the gateway provider singleton on every call, so any change in the
     * provider is seen immediately.
     */
    fun microserviceBaseUrl(): String =
        ApiGatewayUrlProvider.getInstance().provideUrl()

    override suspend fun oauthLogin(
        context: Context,
        accessToken: String,
        refreshToken: String,
        provider: String,
    ) = oauthLoginSuspendImpl(this, context, accessToken, refreshToken, provider)

    override fun observeCustomer(
        context: Context,
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        update: (Customer) -> Unit,
    ) = authenticationManager.observeCustomer(function, update)

    @Throws(OfflineModeException::class)
    override fun observeCustomerForVerificationStatus(
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        update: (IdentityVerificationStatus) -> Unit,
    ) = customerManager.observeCustomerForVerificationStatus(function, update)
}
