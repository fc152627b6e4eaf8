package com.lordedex.api.impl.networking

import android.app.Application
import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.data.network.managers.AuthenticationManager
import com.lordedex.api.data.network.managers.BusinessEntityManager
import com.lordedex.api.data.network.managers.CustomerManager
import com.lordedex.api.domain.verification.IdentityVerificationRepository
import com.lordedex.api.impl.networking.repository.AppRepository
import com.lordedex.api.impl.networking.repository.GeofencesRepository
import com.lordedex.api.impl.networking.repository.PaymentRepository
import com.lordedex.api.impl.networking.repository.PolicyDocumentsRepository
import com.lordedex.api.impl.networking.repository.PromoCodeRepository
import com.lordedex.api.impl.networking.repository.TripActivityRepository
import com.lordedex.api.impl.networking.repository.carsharingservice.CarsharingServiceRepository
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.networking.repository.settings.SettingsRepository
import com.lordedex.api.impl.networking.repository.stations.StationsRepository
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.cache.generic.GenericCacheManager
import com.lordedex.api.utils.error.exception.ServerException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import timber.log.Timber
import requests.RequestException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * Facade that forwards each Lordedex call to a repository or manager. Every lateinit collaborator
 * must be assigned before any method is used; otherwise the first access throws
 * UninitializedPropertyAccessException.
 */
open class LordedexImpl : Lordedex {

    //<editor-fold desc="Non-Const Variables">

    private lateinit var _settingsStateFlow: MutableStateFlow<Settings>
    /**
     * Read-only view of the settings flow. Reading it before the first getSettings call throws
     * UninitializedPropertyAccessException, because the backing field is lateinit.
     */
    private val settingsStateFlow: StateFlow<Settings>
        get() = _settingsStateFlow

    internal lateinit var applicationContext: Application
    private lateinit var analyticsHandler: AnalyticsHandler
    private lateinit var locationUtil: LocationUtil
    private lateinit var firebaseUtil: FirebaseUtil
    private lateinit var _loggedInCustomerFlow: MutableStateFlow<SdkCustomerState>
    /**
     * Read-only view of the logged-in customer flow, with the same lateinit rule as the settings
     * flow.
     */
    private val loggedInCustomerFlow: StateFlow<SdkCustomerState> get() = _loggedInCustomerFlow
    private lateinit var settingsRepository: SettingsRepository
    private lateinit var marketRepository: MarketRepository
    private lateinit var stationsRepository: StationsRepository
    private lateinit var carsharingServiceRepository: CarsharingServiceRepository
    private lateinit var genericCacheManager: GenericCacheManager
    private lateinit var geofencesRepository: GeofencesRepository
    private lateinit var tripActivityRepository: TripActivityRepository
    private lateinit var policyDocumentsRepository: PolicyDocumentsRepository
    private lateinit var identityVerificationRepository: IdentityVerificationRepository
    private lateinit var paymentRepository: PaymentRepository
    private lateinit var promoCodeRepository: PromoCodeRepository
    private lateinit var authenticationManager: AuthenticationManager
    private lateinit var customerManager: CustomerManager
    private lateinit var businessEntityManager: BusinessEntityManager
    private lateinit var appRepository: AppRepository
    //</editor-fold>


    override suspend fun addStripePaymentCard(paymentMethodId: String, inUse: Boolean, tag: CreditCard.CardTag): CreditCard {
        // The repository receives this instance as well as the card data.
        return paymentRepository.addStripePaymentCard(this, paymentMethodId, inUse, tag)
    }

    /**
     * Clears a single entry identified by key and type. clearCacheForType clears every entry of a
     * type, and clearGenericCacheTable empties the whole table.
     */
    override suspend fun clearCacheData(key: Long, type: Class<out Any>) {
        genericCacheManager.clearCache(key, type)
    }

    override suspend fun clearCacheForType(type: Class<out Any>) {
        genericCacheManager.clearAllCache(type)
    }

    override suspend fun clearGenericCacheTable() {
        genericCacheManager.clearTable()
    }

    override suspend fun completeIdentityVerification() {
        identityVerificationRepository.completeDocumentSubmission()
    }

    override suspend fun createDriverLicense(licenseNumber: String, issueDate: Date, expirationDate: Date, issuingRegion: String) {
        customerManager.createDriverLicense(licenseNumber, issueDate, expirationDate, issuingRegion)
    }

    override suspend fun deletePaymentCard(paymentCard: CreditCard) {
        paymentRepository.deletePaymentCard(paymentCard)
    }

    override suspend fun getBusinessEntity(id: String) =
        businessEntityManager.getBusinessEntity(id)

    override suspend fun getBusinessEntityManagerList() =
        businessEntityManager.getBusinessEntityManagerList()

    override suspend fun getCacheData(key: Long, type: Class<out Any>): Any? {
        // Cached values come back untyped, and the caller has to cast them to the class it passed
        // as type.
        return genericCacheManager.getCache<Any>(key, type)
    }

    override suspend fun getCacheForType(type: Class<out Any>): Any? {
        return genericCacheManager.getAllCacheOfType<Any>(type)
    }

    override suspend fun getCarsharingService(id: Long) =
        carsharingServiceRepository.getCarsharingService(id)

    override suspend fun getCarsharingServices() =
        carsharingServiceRepository.getCarsharingServices(this)

    override suspend fun getCarsharingServicesForMarket(market: Market) =
        carsharingServiceRepository.getCarsharingServicesForMarket(this, market)

    override suspend fun getCostCenterList() =
        businessEntityManager.getCostCenterList()

    override suspend fun getCreditCardAuth() =
        paymentRepository.getCreditCardAuth(this)

    override suspend fun getCurrentCustomerVerificationStatus() =
        customerManager.getCurrentCustomerVerificationStatus()

    override suspend fun getCustomer() =
        authenticationManager.getCustomer(applicationContext)

    override suspend fun getGeofences() =
        geofencesRepository.getGeofences()

    override suspend fun getIdentityVerificationDocumentSpecifications() =
        identityVerificationRepository.fetchOrderedDocumentSpecifications()

    // The verification system depends on the market at the current location
    override suspend fun getIdentityVerificationSystem() =
        identityVerificationRepository.fetchIdentityVerificationSystem(marketRepository.getMarketForLocation(locationUtil.latLng))

    override suspend fun getMarkets() =
        marketRepository.getMarkets()

    override suspend fun getNearestMarketByPosition(latLng: LatLng) =
        marketRepository.getNearestMarketByPosition(latLng)

    override suspend fun getPastTripActivities(limit: Long, isBusiness: Boolean?, forceRefresh: Boolean) =
        tripActivityRepository.getPastTripActivities(limit, isBusiness, forceRefresh)

    override suspend fun getPaymentCards(forceRefresh: Boolean) =
        paymentRepository.getPaymentCards(forceRefresh)

    /**
     * The tenant comes from the latest published settings. getSettings must have completed at
     * least once before this call, otherwise the lateinit flow throws.
     */
    override suspend fun getPrivacyDocumentsAndOptions(marketId: Long?) =
        policyDocumentsRepository.getPrivacyDocumentsAndOptions(settingsStateFlow.value.tenant(), marketId)

    override suspend fun getPrivacyOptions() =
        policyDocumentsRepository.getPrivacyOptions(settingsStateFlow.value.tenant())

    override suspend fun getPrivacyPolicyDocumentAgreements(marketId: Long?) =
        policyDocumentsRepository.getPrivacyPolicyDocumentAgreements(marketId, settingsStateFlow.value.tenant())

    override suspend fun getPrivacyPolicyDocuments(marketId: Long?) =
        policyDocumentsRepository.getPrivacyPolicyDocuments(settingsStateFlow.value.tenant(), marketId)

    override suspend fun getPromoCreditBalanceInfo() =
        promoCodeRepository.getPromoCreditBalanceInfo()

    override suspend fun getReferralsConfiguration() =
        customerManager.getReferralsConfiguration()

    override suspend fun getRegistrationAllowedMessage(latitude: Double, longitude: Double) =
        customerManager.getRegistrationAllowedMessage(latitude, longitude)

    override suspend fun getRegistrationFees(product: Service.Product) =
        paymentRepository.getRegistrationFees(this, product)

    override suspend fun getRegistrationSteps() =
        customerManager.getRegistrationSteps()

    override suspend fun getRentalDetails(): RentalDetail? {
        // Returns null when getRental yields no rental, so no details request is made. The rental
        // id is converted to Long for the lookup.
        val rental = getRental() ?: return null
        return tripActivityRepository.getRentalDetails(rental.id.toLong())
    }

    override suspend fun getRequiredActions(marketId: Long?) =
        policyDocumentsRepository.getRequiredActions(settings, marketId)

    override suspend fun getReservationSteps() =
        customerManager.getReservationSteps()

    // Fetches the settings and publishes them to the settings state flow
    override suspend fun getSettings(): Settings {
        val fetchedSettings = settingsRepository.getSettings()
        // The flow is created only once, on the first fetch. Later fetches assign its value so
        // that collectors already holding this flow see the new settings; replacing the instance
        // would leave them on a stale flow.
        if (::_settingsStateFlow.isInitialized) {
            _settingsStateFlow.value = fetchedSettings
        } else {
            // The first fetch creates the flow seeded with the fetched value, so it never holds a
            // placeholder.
            _settingsStateFlow = MutableStateFlow(fetchedSettings)
        }
        return fetchedSettings
    }

    override suspend fun getStations(market: Market) =
        stationsRepository.getStations(market, Customer.ProfileMode.PERSONAL)

    override suspend fun getStripePaymentSheetDetails() =
        paymentRepository.getStripePaymentSheetDetails()

    override suspend fun getSupportPhoneNumber() =
        appRepository.getSupportPhoneNumber(settings.dispatchPhoneNumber)

    override suspend fun getTripActivityDetail(tripActivity: TripActivity) =
        tripActivityRepository.getTripActivityDetail(tripActivity)

    override suspend fun getUpcomingTripActivities(limit: Long, isBusiness: Boolean?, forceRefresh: Boolean) =
        tripActivityRepository.getUpcomingTripActivities(limit, isBusiness, forceRefresh)

    override suspend fun getVeriffSessionUrl() =
        identityVerificationRepository.getVeriffSessionUrl()

    @Throws(ServerException::class, OfflineModeException::class, RequestException::class)
    private suspend fun initializeFirebaseEnableAnalytics() {
        Timber.d("Making settings api call")
        // Settings are fetched on the IO dispatcher and must arrive first, because analytics
        // enablement and Firebase setup both read them. If the fetch throws, neither analytics nor
        // Firebase is configured and reAuthSync is not reached.
        val _settings = withContext(Dispatchers.IO) {
            getSettings()
        }
        Timber.d("Setting up firebase and enabling analytics")
        analyticsHandler.enableAnalytics(_settings.isDataPipelineEnabled)
        firebaseUtil.initializeFirebase(applicationContext, _settings)
        // Runs only after Firebase has been initialised with the fetched settings.
        reAuthSync(applicationContext)
    }

    override suspend fun linkBusinessProfile(code: String) {
        customerManager.linkBusinessProfile(code)
    }

    override suspend fun login(context: Context, username: String, password: String) {
        authenticationManager.login(context, username, password)
    }
}
