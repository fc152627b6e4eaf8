package com.lordedex.api.impl.networking

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.analytics.impl.responses.AnalyticsData
import com.lordedex.api.analytics.impl.responses.AnalyticsLog
import com.lordedex.api.data.network.managers.AuthenticationManager
import com.lordedex.api.data.network.managers.CustomerManager
import com.lordedex.api.domain.userprofile.UpdateUserProfileModel
import com.lordedex.api.impl.events.firebase.SystemStatusFirebaseObservable
import com.lordedex.api.impl.events.firebase.rental.RentalFirebaseObservableFactory
import com.lordedex.api.impl.networking.repository.AnalyticsRepository
import com.lordedex.api.impl.networking.repository.GeofencesRepository
import com.lordedex.api.impl.networking.repository.PromoCodeRepository
import com.lordedex.api.impl.networking.repository.carsharingservice.CarsharingServiceRepository
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.networking.repository.stations.StationsRepository
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.AppNotificationInfo
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.SystemStatus
import com.lordedex.api.impl.utils.setValue
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.models.AnalyticsEvent
import com.lordedex.api.interfaces.models.AppUpgradeRequirement
import com.lordedex.api.interfaces.models.MarketCacheState
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.Facilities
import com.lordedex.api.offline.objectcache.FacilityCache
import com.lordedex.api.offline.objectcache.VehicleLocationFeedback
import com.lordedex.api.offline.objectcache.VehicleLocationFeedbackCache
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.reflect.KMutableProperty0

internal open class LordedexImpl : Lordedex {
    internal var initializedWithServices = false
    private val facilityCache: FacilityCache
    private val vehicleLocationFeedbackCache: VehicleLocationFeedbackCache

    private val rentalFirebaseObservableFactory: RentalFirebaseObservableFactory

    private val lordedexScope: CoroutineScope

    private val marketRepository: MarketRepository
    private val stationsRepository: StationsRepository

    private val carsharingServiceRepository: CarsharingServiceRepository

    private val geofencesRepository: GeofencesRepository
    private val promoCodeRepository: PromoCodeRepository
    private val authenticationManager: AuthenticationManager
    private val customerManager: CustomerManager
    /**
     * This is lateinit, so sendAnalyticsData and sendAnalyticsInitialData throw
     * UninitializedPropertyAccessException if it is used before it is assigned.
     */
    private lateinit var analyticsRepository: AnalyticsRepository
    private val servicesToShowDelegate: KMutableProperty0<Set<Service>>
    /**
     * Reads and writes go through the referenced property. Changing the value here changes the
     * backing property that servicesToShowDelegate points at.
     */
    override var servicesToShow: Set<Service> by servicesToShowDelegate

    override fun activatePromoCode(
        promoCode: String,
        `catch`: (Error) -> Unit,
        complete: () -> Unit,
    ): Request {
        // The request is built on lordedexScope, not on a scope of the caller. The action, catch
        // and complete handlers are all attached before build creates the Request.
        val request = RequestBuilderEmpty(lordedexScope)
        request.action { promoCodeRepository.activatePromoCode(promoCode) }
        request.`catch`(`catch`)
        request.complete(complete)
        return request.build()
    }

    override suspend fun getCarsharingService(
        serviceId: Long,
        checkCache: Boolean,
    ) = carsharingServiceRepository.getCarsharingService(serviceId, checkCache)

    override suspend fun getNearestMarketByPosition(
        `catch`: (Error) -> Unit,
        loc: LatLng?,
    ) = marketRepository.getNearestMarketByPosition(`catch`, loc)

    override suspend fun getStations(
        market: Market?,
        profileMode: Customer.ProfileMode?,
    ) = stationsRepository.getStations(market, profileMode)

    override fun observeGeofenceNotifications(
        context: Context,
        `catch`: (Error) -> Unit,
        appNotificationInfo: (AppNotificationInfo) -> Unit,
    ): Observable =
        geofencesRepository.observeGeofenceNotifications(
            this,
            context,
            `catch`,
            appNotificationInfo,
        )

    /**
     * Returns a live rental observable. When the network is unreliable, the caller may get two
     * calls to update: first the cached rental, then each live value.
     */
    override fun observeRental(
        `catch`: (Error) -> Unit,
        update: (Rental?) -> Unit,
    ): Observable {
        // Read once when observing starts. Every later live update takes its scheduled rental from
        // this snapshot, not from whatever the cache holds at that moment.
        val cachedRental = rentalCache.get()

        // Only offline does the caller get the cached value straight away. Online, the first call
        // to update waits for the live source.
        if (!NetworkAdapter.isNetworkReliable()) {
            // Make sure to use a cached value first if device is disconnected
            update.invoke(cachedRental)
        }

        // This is null when no customer is logged in. It is passed on unchanged, so the factory
        // has to handle a null id.
        val customerId = loggedInCustomer?.id

        return rentalFirebaseObservableFactory.create(customerId, `catch`) {
            // A non-null rental is in progress
            it?.let { rental ->
                sendRentalAnalytics(rental)

                // The live rental arrives without internalScheduledRental. Copying it from the
                // cached rental keeps it across updates. If the cache was empty, or its rental had
                // no scheduled rental, the live value is left as it is.
                cachedRental?.let { cachedRental ->
                    cachedRental.internalScheduledRental?.let { scheduledRental ->
                        // Retain the cached rental's scheduled rental object
                        // internal property if it exists
                        rental.internalScheduledRental = scheduledRental
                    }
                }
            }

            // Cache the rental and inform the caller of the rental in progress
            rentalCache.set(it)
            // A null rental is also written to the cache and passed to update. This clears the
            // cached rental once no rental is in progress.
            update.invoke(it)
        }
    }

    /**
     * The current settings are passed along with the region, so the repository gets them with each
     * observation.
     */
    override fun observeServiceRegion(
        serviceRegion: ServiceRegion,
        `catch`: (Error) -> Unit,
        update: (ServiceRegion, Long) -> Unit,
    ): Observable =
        carsharingServiceRepository.observeServiceRegion(settings, serviceRegion, `catch`, update)

    override fun observeSystemStatus(
        `catch`: (Error) -> Unit,
        update: (SystemStatus?) -> Unit,
    ): Observable {
        // Each call creates a new observable, so separate callers never share one instance.
        return SystemStatusFirebaseObservable(`catch`, update)
    }

    override suspend fun orderRfidCard(mailingAddress: String) =
        orderRfidCardSuspendImpl(this, mailingAddress)

    /**
     * Suspends the caller until reAuth returns. The work runs on Dispatchers.IO, so it is kept off
     * the caller's thread.
     */
    internal suspend fun reAuthSync(context: Context) {
        withContext(Dispatchers.IO) {
            launch(CoroutineExceptionHandler { _, _ -> }) {
            }
            authenticationManager.reAuth(context)
        }
    }

    override suspend fun registerFcmTokenForCustomer(fcmToken: String): Unit =
        registerFcmTokenForCustomerSuspendImpl(this, fcmToken)

    override fun registerMarketCacheUpdatedObserver(observer: (MarketCacheState) -> Unit) {
        marketRepository.registerMarketCacheStateObserver(observer)
    }

    override suspend fun resendActivationCode() = resendActivationCodeSuspendImpl(this)

    override suspend fun resendMfaCode(context: Context) = resendMfaCodeSuspendImpl(this, context)

    override fun resendPin(
        `catch`: (Error) -> Unit,
        complete: () -> Unit,
    ): Request {
        val request = RequestBuilderEmpty(lordedexScope)
        request.action { customerManager.resendPin() }
        request.`catch`(`catch`)
        request.complete(complete)
        return request.build()
    }

    override suspend fun <T> saveCacheData(
        data: T,
        clazz: Class<T>,
    ): Long = saveCacheDataSuspendImpl(this, data, clazz)

    /**
     * Unlike activatePromoCode and resendPin, the built Request is not returned. Callers learn the
     * outcome only through catch and complete.
     */
    internal fun sendAnalyticsData(
        data: AnalyticsLog,
        `catch`: (Error) -> Unit,
        complete: () -> Unit,
    ) {
        val request = RequestBuilderEmpty(lordedexScope)
        request.action { analyticsRepository.sendAnalyticsData(data) }
        request.`catch`(`catch`)
        request.complete(complete)
        request.build()
    }

    override fun sendAnalyticsEvent(
        analyticsEvent: AnalyticsEvent,
        detail: Map<String, Any>?,
    ) {
        // Events go through the Analytics instance returned by getInstance, not through
        // analyticsRepository.
        val analytics = Analytics.getInstance()

        analytics.sendAnalyticsEvent(analyticsEvent, detail)
    }

    internal suspend fun sendAnalyticsInitialData(analyticsData: AnalyticsData?) =
        analyticsRepository.sendAnalyticsInitialData(analyticsData)

    override suspend fun sendPasswordResetLink(
        phoneNumber: String,
        email: String,
    ): List<String> = sendPasswordResetLinkSuspendImpl(this, phoneNumber, email)

    override suspend fun sendPrivacyAgreements(privacyAgreements: List<PrivacyPolicyDocument>) =
        sendPrivacyAgreementsSuspendImpl(this, privacyAgreements)

    override suspend fun sendPrivacyDecisions(privacyDecisions: Map<PrivacyOption, Boolean>) =
        sendPrivacyDecisionsSuspendImpl(this, privacyDecisions)

    override suspend fun sendReceipt(rental: RentalDetail) = sendReceiptSuspendImpl(this, rental)

    override fun setCurrentMarket(market: Market) {
        marketRepository.setCurrentMarket(market)
    }

    /**
     * This replaces the cached facilities with the given value.
     */
    internal fun setFacilityCache(facilitiesToCache: Facilities) {
        facilityCache.set(facilitiesToCache)
    }

    /**
     * This replaces the cached vehicle location feedback with the given value.
     */
    internal fun setVehicleLocationFeedbackCache(
        vehicleLocationFeedbackToCache: VehicleLocationFeedback,
    ) {
        vehicleLocationFeedbackCache.set(vehicleLocationFeedbackToCache)
    }

    override suspend fun shouldUpgradeApp(): AppUpgradeRequirement = shouldUpgradeAppSuspendImpl(this)

    override suspend fun signUp(
        context: Context,
        registrationUserInfoStepRequest: RegistrationUserInfoStepRequest,
    ) = signUpSuspendImpl(this, context, registrationUserInfoStepRequest)

    override fun unregisterMarketCacheUpdatedObserver(observer: (MarketCacheState) -> Unit) {
        marketRepository.unregisterMarketCacheStateObserver(observer)
    }

    override suspend fun updateBusinessEntityManger(managerRequest: DefaultManagerRequest) =
        updateBusinessEntityMangerSuspendImpl(this, managerRequest)

    override suspend fun <T> updateCacheData(
        identifiedId: Long,
        data: T,
        clazz: Class<T>,
    ) = updateCacheDataSuspendImpl(this, identifiedId, data, clazz)

    override suspend fun updateMailingAddress(mailingAddress: String) =
        updateMailingAddressSuspendImpl(this, mailingAddress)

    override suspend fun updateProfile(updateUserProfileModel: UpdateUserProfileModel) =
        updateProfileSuspendImpl(this, updateUserProfileModel)

    override suspend fun uploadIdentityVerificationDocument(
        documentId: String,
        documentJpegFile: File,
    ) = uploadIdentityVerificationDocumentSuspendImpl(this, documentId, documentJpegFile)

    override suspend fun verifyAccount(code: String) = verifyAccountSuspendImpl(this, code)

    override suspend fun verifyUserDevice(
        context: Context,
        code: String,
    ) = verifyUserDeviceSuspendImpl(this, context, code)
}
