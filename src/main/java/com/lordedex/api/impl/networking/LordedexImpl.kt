/*
 * Implements the Lordedex SDK interface as a facade: the constructor wires Retrofit services,
 * caches and Room DAOs into repositories and managers, and each public call delegates to one of
 * them. Most operations come in pairs. A suspend function does the work, and a callback overload
 * wraps it in a Request built on lordedexScope, which runs on the main dispatcher under a
 * SupervisorJob. Login state lives in _loggedInCustomerFlow. The authentication, customer and
 * business-entity managers receive it as mutable, while the other repositories only read it
 * through loggedInCustomerFlow. Settings live in _settingsStateFlow, which exists only after
 * getSettings has run once, so every settings-based call depends on create, or another getSettings
 * call, having loaded them first.
 */
package com.lordedex.api.impl.networking

import timber.log.Timber
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import com.lordedex.api.GlobalConfig
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.analytics.reporting.CrashReporter
import com.lordedex.api.ble.receiver.BluetoothStateReceiver
import com.lordedex.api.data.database.LordedexDatabase
import com.lordedex.api.data.network.managers.AuthenticationManager
import com.lordedex.api.data.network.managers.BusinessEntityManager
import com.lordedex.api.data.network.managers.CustomerManager
import com.lordedex.api.data.network.managers.HardwareManager
import com.lordedex.api.data.network.services.AnalyticsApiService
import com.lordedex.api.data.network.services.AppApiService
import com.lordedex.api.data.network.services.BusinessEntityApiService
import com.lordedex.api.data.network.services.CustomerAuthenticationService
import com.lordedex.api.data.network.services.GeofencesApiService
import com.lordedex.api.data.network.services.MarketsApiService
import com.lordedex.api.data.network.services.PaymentApiService
import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.services.ServicesApiService
import com.lordedex.api.data.network.services.SettingsService
import com.lordedex.api.data.network.services.TripActivityApiService
import com.lordedex.api.data.verification.IdentityVerificationRepositoryImpl
import com.lordedex.api.data.verification.datastore.NewManualIdentityVerificationStore
import com.lordedex.api.data.verification.network.IdentityVerificationApiService
import com.lordedex.api.domain.verification.IdentityVerificationRepository
import com.lordedex.api.impl.cache.damage.DamageDao
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosDao
import com.lordedex.api.impl.cache.generic.RoomGenericCacheManager
import com.lordedex.api.impl.events.firebase.rental.RentalFirebaseObservableFactory
import com.lordedex.api.impl.events.firebase.serviceregions.ServiceRegionFirebaseObservableFactory
import com.lordedex.api.impl.networking.repository.AnalyticsRepository
import com.lordedex.api.impl.networking.repository.AppRepository
import com.lordedex.api.impl.networking.repository.BusinessEntityRepository
import com.lordedex.api.impl.networking.repository.GeofencesRepository
import com.lordedex.api.impl.networking.repository.PaymentRepository
import com.lordedex.api.impl.networking.repository.PolicyDocumentsRepository
import com.lordedex.api.impl.networking.repository.PromoCodeRepository
import com.lordedex.api.impl.networking.repository.TripActivityRepository
import com.lordedex.api.impl.networking.repository.carsharingservice.CarsharingServiceApiService
import com.lordedex.api.impl.networking.repository.carsharingservice.CarsharingServiceRepository
import com.lordedex.api.impl.networking.repository.customer.CustomerAuthenticationRepository
import com.lordedex.api.impl.networking.repository.market.MarketApiService
import com.lordedex.api.impl.networking.repository.market.MarketOperationsHelper
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.networking.repository.settings.SettingsRepository
import com.lordedex.api.impl.networking.repository.stations.StationInfoApiService
import com.lordedex.api.impl.networking.repository.stations.StationsApiService
import com.lordedex.api.impl.networking.repository.stations.StationsRepository
import com.lordedex.api.impl.observables.paginated.markets.PaginatedMarketsObservableFactory
import com.lordedex.api.impl.observables.paginated.privacy.option.PaginatedPrivacyOptionsObservableFactory
import com.lordedex.api.impl.observables.paginated.privacy.policy.PaginatedPrivacyPolicyDocumentAgreementObservableFactory
import com.lordedex.api.impl.observables.paginated.privacy.policy.PaginatedPrivacyPolicyDocumentsObservableFactory
import com.lordedex.api.impl.observables.paginated.rental.PaginatedRentalObservableFactory
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.utils.AppUpgradeVerifier
import com.lordedex.api.impl.utils.AuthenticationUtils
import com.lordedex.api.impl.utils.Expiration
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.Prefs
import com.lordedex.api.impl.utils.RetrofitClient
import com.lordedex.api.impl.utils.TimeUntilExpiration
import com.lordedex.api.impl.utils.date.DateProvider
import com.lordedex.api.impl.utils.geofence.GeofenceHelperImpl
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.cache.generic.GenericCacheManager
import com.lordedex.api.interfaces.models.AppUpgradeRequirement
import com.lordedex.api.offline.objectcache.CarsharingServiceResponseCache
import com.lordedex.api.offline.objectcache.CreditCardsCache
import com.lordedex.api.offline.objectcache.CustomerCache
import com.lordedex.api.offline.objectcache.EndRentalWithoutNetworkCache
import com.lordedex.api.offline.objectcache.FacilityCache
import com.lordedex.api.offline.objectcache.MarketCache
import com.lordedex.api.offline.objectcache.RentalCache
import com.lordedex.api.offline.objectcache.ServicesCache
import com.lordedex.api.offline.objectcache.SettingsCache
import com.lordedex.api.offline.objectcache.StationCache
import com.lordedex.api.offline.objectcache.VehicleLocationFeedbackCache
import com.lordedex.api.offline.receiver.NetworkStateReceiver
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.utils.error.exception.ServerException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import requests.RequestException
import java.util.Date
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import com.lordedex.api.domain.userprofile.UpdateUserProfileModel
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.ActivatePromoCode
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.businesstobusiness.ApproverManager
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import java.io.File
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.analytics.impl.responses.AnalyticsLog
import com.lordedex.api.impl.events.firebase.SystemStatusFirebaseObservable
import com.lordedex.api.impl.responses.AppNotificationInfo
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.SystemStatus
import com.lordedex.api.impl.utils.setValue
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.models.AnalyticsEvent
import com.lordedex.api.interfaces.models.MarketCacheState
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.Facilities
import com.lordedex.api.offline.objectcache.VehicleLocationFeedback
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.reflect.KMutableProperty0
import com.lordedex.api.impl.toRequest
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.catch
import com.lordedex.api.impl.responses.CreditCardAuthentication
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import com.lordedex.api.domain.verification.model.DocumentSpecification
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.responses.Geofence
import com.lordedex.api.interfaces.PaginatedObservable
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.request
import com.lordedex.api.impl.responses.CreditBalanceInfo
import com.lordedex.api.impl.responses.ReferralsConfiguration
import com.lordedex.api.impl.responses.RegistrationAllowedMessage
import com.lordedex.api.impl.responses.RegistrationFees
import com.lordedex.api.impl.responses.RegistrationStepsResponse
import com.lordedex.api.utils.catch_
import com.lordedex.api.data.verification.network.json.VeriffSession
import com.lordedex.api.impl.responses.payment.StripePaymentSheetDetails
import com.lordedex.api.impl.responses.reservationcriteria.ReservationSteps
import com.lordedex.api.utils.createEmptyBuilder
import com.lordedex.api.utils.createRequestBuilder
import com.lordedex.api.impl.requests.PrivacyAgreementRequest
import com.lordedex.api.impl.requests.PrivacyDecisionRequest
import com.lordedex.api.impl.utils.getRoundedLatLng
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.ble.bluetooth.BluetoothManager
import com.lordedex.api.impl.observables.AppAuthExpiredObservable
import com.lordedex.api.impl.observables.LocationObservable
import com.lordedex.api.offline.NetworkObservable
import com.lordedex.api.offline.NetworkObservablesManager
import com.lordedex.api.utils.error.exception.SdkException
import kotlinx.coroutines.MainScope
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.enums.MarketType
import com.lordedex.api.impl.responses.Facility
import com.lordedex.api.impl.responses.PasswordPolicy
import com.lordedex.api.impl.utils.getValue
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.interfaces.SuspendablePaginatedObservable
import com.lordedex.api.interfaces.models.FirebaseConfiguration
import com.lordedex.api.interfaces.models.RoleResourceModel

/**
 * Constructor parameters without val (crashReporter, marketOperationsHelper and
 * bluetoothStateReceiver) are used only by property initialisers and the init block and are not
 * kept as fields. firebaseUtil falls back to the FirebaseUtil object when it is not passed.
 */
@Suppress("SpellCheckingInspection")
open class LordedexImpl(
    private val rentalCache: RentalCache,
    internal val applicationContext: Application,
    crashReporter: CrashReporter,
    internal val config: GlobalConfig,
    internal val retrofitClient: RetrofitClient,
    internal val authenticationUtils: AuthenticationUtils,
    private val analyticsHandler: AnalyticsHandler,
    private val servicesCache: ServicesCache,
    private val facilityCache: FacilityCache,
    private val vehicleLocationFeedbackCache: VehicleLocationFeedbackCache,
    private val appUpgradeVerifier: AppUpgradeVerifier,
    private val dateProvider: DateProvider,
    private val locationUtil: LocationUtil,
    private val carsharingServiceResponseCache: CarsharingServiceResponseCache,
    private val rentalFirebaseObservableFactory: RentalFirebaseObservableFactory,
    marketOperationsHelper: MarketOperationsHelper,
    bluetoothStateReceiver: BluetoothStateReceiver,
    private val lordedexDatabase: LordedexDatabase,
    private val firebaseUtil: FirebaseUtil = FirebaseUtil,
    private val endRentalWithoutNetworkCache: EndRentalWithoutNetworkCache
) : Lordedex {
    /**
     * Created by the first getSettings call and replaced in value by later ones. Because it is
     * lateinit, reading it earlier through settingsStateFlow, settings, getFirebaseConfiguration
     * or getPasswordPolicy throws UninitializedPropertyAccessException.
     */
    private lateinit var _settingsStateFlow: MutableStateFlow<Settings>

    /**
     * Reset to false by the onServicesChanged callback handed to AuthenticationManager below. It
     * is internal, so other SDK classes can read and write it.
     */
    internal var initializedWithServices = false

    /**
     * As a SupervisorJob, a failing child coroutine cancels neither the scope nor its siblings, so
     * one failed request leaves later requests on lordedexScope free to start.
     */
    private val lordedexJob: CompletableJob = SupervisorJob()

    /**
     * Most callback overloads below launch on this scope, so their work starts on
     * Dispatchers.Main. Suspend code that blocks must switch context itself, as
     * initializeFirebaseEnableAnalytics does for the settings call.
     */
    private val lordedexScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + lordedexJob)

    /**
     * Passed only to CustomerAuthenticationRepository; it is not among the caches that logout
     * clears.
     */
    private val customerCache = CustomerCache(applicationContext)

    /**
     * One repository instance serves both AuthenticationManager and CustomerManager, so both work
     * against the same customerCache.
     */
    private val customerAuthenticationRepository =
        CustomerAuthenticationRepository(
            retrofitClient.client.create(CustomerAuthenticationService::class.java),
            customerCache
        )

    /**
     * Reached only through BusinessEntityManager.
     */
    private val businessEntityRepository =
        BusinessEntityRepository(
            retrofitClient.client.create(BusinessEntityApiService::class.java)
        )

    /**
     * Starts logged out. It must stay declared above the repositories that read
     * loggedInCustomerFlow. That getter reads this backing field at call time, and property
     * initialisers run top to bottom, so moving this line below them would hand them null.
     */
    private val _loggedInCustomerFlow =
        MutableStateFlow<SdkCustomerState>(SdkCustomerState.LoggedOutCustomerState)

    /**
     * The repository is paired with its own SettingsCache; getSettings is its only caller in this
     * class.
     */
    private val settingsRepository =
        SettingsRepository(
            retrofitClient.client.create(SettingsService::class.java),
            SettingsCache(applicationContext)
        )

    /**
     * One MarketCache instance is shared by MarketRepository and MarketApiService, and logout
     * clears it.
     */
    private val marketCache = MarketCache(applicationContext)

    // Uses its own MarketOperationsHelper; the injected one goes to the carsharing service repository.
    private val marketRepository =
        MarketRepository(
            marketCache,
            MarketApiService(
                marketCache,
                PaginatedMarketsObservableFactory(
                    retrofitClient.client.create(MarketsApiService::class.java),
                ),
                customerStateFlow = loggedInCustomerFlow,
            ),
            MarketOperationsHelper(),
            lordedexScope = lordedexScope
        )

    /**
     * The StationCache is created inline and owned by StationsApiService; getCachedStations reads
     * stations back through the repository.
     */
    private val stationsRepository =
        StationsRepository(
            StationsApiService(
                stationCache = StationCache(applicationContext),
                retrofitCalls =
                    retrofitClient.client.create(StationInfoApiService::class.java)
            )
        )

    /**
     * Shared by CarsharingServiceRepository, GeofencesRepository and AuthenticationManager, so all
     * three go through the same servicesCache, which logout clears.
     */
    private val carsharingServiceApiService =
        CarsharingServiceApiService(
            applicationContext = applicationContext,
            servicesApiService =
                retrofitClient.client.create(ServicesApiService::class.java),
            servicesCache = servicesCache,
            customerStateFlow = loggedInCustomerFlow,
            geofenceUtil = GeofenceHelperImpl
        )

    /**
     * Receives the injected MarketOperationsHelper and the same marketRepository that the market
     * lookups elsewhere in this class use.
     */
    private val carsharingServiceRepository =
        CarsharingServiceRepository(
            carsharingServiceApiService = carsharingServiceApiService,
            marketRepository = marketRepository,
            marketOperationsHelper = marketOperationsHelper,
            serviceRegionFirebaseObservableFactory = ServiceRegionFirebaseObservableFactory()
        )

    /**
     * Built from the general cache DAO of the injected database. Every generic-cache method of
     * this class (save, get, update, clear) goes through this manager.
     */
    private val genericCacheManager: GenericCacheManager =
        RoomGenericCacheManager.getInstance(
            generalizedDao = lordedexDatabase.generalCacheDao,
            analyticsHandler = analyticsHandler
        )

    /**
     * Built eagerly. The cast of MICROSERVICE_BASE_URL to String and the !! on
     * environmentAuthToken both throw during construction when the value is missing, so both must
     * be present before LordedexImpl is created.
     */
    internal val hardwareManager =
        HardwareManager(
            context = applicationContext,
            config = config,
            baseURL = config.getConfig("MICROSERVICE_BASE_URL") as String,
            environmentToken = authenticationUtils.environmentAuthToken!!,
            analyticsHandler = analyticsHandler,
            genericCacheManager = genericCacheManager
        ).apply {
            // initialize() runs inside apply, before the property is assigned and before the
            // managers below that receive hardwareManager are built.
            initialize()
        }

    /**
     * Shares carsharingServiceApiService with the carsharing repository instead of creating its
     * own.
     */
    private val geofencesRepository =
        GeofencesRepository(
            retrofitClient.client.create(GeofencesApiService::class.java),
            carsharingServiceApiService,
            GeofenceHelperImpl
        )

    /**
     * run keeps the TripActivityApiService local, so one instance feeds both the paginated rental
     * factory and the repository.
     */
    private val tripActivityRepository = run {
        val tripActivityApiService = retrofitClient.client.create(TripActivityApiService::class.java)
        TripActivityRepository(
            PaginatedRentalObservableFactory(tripActivityApiService),
            tripActivityApiService
        )
    }

    /**
     * One PrivacyPolicyApiService serves the repository and all three paginated factories. The
     * repository also receives this while LordedexImpl is still being constructed, so anything it
     * reads from it during its own construction would find the properties declared below still
     * unset.
     */
    private val policyDocumentsRepository = run {
        val privacyPolicyApiService = retrofitClient.client.create(PrivacyPolicyApiService::class.java)
        PolicyDocumentsRepository(
            privacyPolicyApiService,
            PaginatedPrivacyPolicyDocumentsObservableFactory(
                privacyPolicyApiService,
                marketRepository = marketRepository,
                locationUtil = locationUtil,
                customerStateFlow = loggedInCustomerFlow,
            ),
            PaginatedPrivacyOptionsObservableFactory(
                privacyPolicyApiService,
                marketRepository = marketRepository,
                locationUtil = locationUtil,
                customerStateFlow = loggedInCustomerFlow
            ),
            PaginatedPrivacyPolicyDocumentAgreementObservableFactory(
                privacyPolicyApiService
            ),
            this,
            customerStateFlow = loggedInCustomerFlow
        )
    }

    /**
     * Both DAOs come from the injected database and are internal, so other SDK classes reach them
     * through this instance.
     */
    internal val damageDao: DamageDao = lordedexDatabase.damageDao()

    internal val damagePhotosDao: DamagePhotosDao = lordedexDatabase.damagePhotosDao

    /**
     * The store and the repository both receive this during construction, so the same ordering
     * caution as for policyDocumentsRepository applies.
     */
    private val identityVerificationRepository: IdentityVerificationRepository = IdentityVerificationRepositoryImpl(
        store = NewManualIdentityVerificationStore(lordedex = this),
        service = retrofitClient.client.create(
            IdentityVerificationApiService::class.java
        ),
        lordedex = this
    )

    /**
     * The CreditCardsCache is created here and owned by PaymentRepository; several payment calls
     * also pass this to the repository.
     */
    private val paymentRepository =
        PaymentRepository(
            paymentApiService = retrofitClient.client.create(PaymentApiService::class.java),
            customerStateFlow = loggedInCustomerFlow,
            creditCardsCache = CreditCardsCache(applicationContext)
        )

    /**
     * Creates a second CustomerAuthenticationService from the same Retrofit client, separate from
     * the one inside customerAuthenticationRepository.
     */
    private val promoCodeRepository = PromoCodeRepository(
        retrofitClient.client.create(
            CustomerAuthenticationService::class.java
        )
    )

    /**
     * Receives the mutable customer flow, so it can change the SdkCustomerState that the
     * repositories above read. Its onServicesChanged callback clears initializedWithServices.
     */
    private val authenticationManager =
        AuthenticationManager(
            customerAuthenticationRepository = customerAuthenticationRepository,
            carsharingServiceApiService = carsharingServiceApiService,
            authenticationUtils = authenticationUtils,
            hardwareManager = hardwareManager,
            customerStateFlow = _loggedInCustomerFlow,
            crashReporter = crashReporter,
            analyticsHandler = analyticsHandler,
            firebaseUtil = firebaseUtil,
            onServicesChanged = { initializedWithServices = false },
            lordedexImpl = this
        )

    /**
     * Also receives the mutable customer flow, and it shares customerAuthenticationRepository with
     * authenticationManager.
     */
    private val customerManager =
        CustomerManager(
            customerAuthenticationRepository = customerAuthenticationRepository,
            customerStateFlow = _loggedInCustomerFlow
        )

    /**
     * Holds the mutable customer flow as well; every business-entity, manager-list and cost-center
     * call in this class goes through it.
     */
    private var businessEntityManager =
        BusinessEntityManager(
            businessEntityRepository = businessEntityRepository,
            customerStateFlow = _loggedInCustomerFlow
        )

    /**
     * Backs sendAnalyticsData and sendAnalyticsInitialData.
     */
    private var analyticsRepository =
        AnalyticsRepository(retrofitClient.client.create(AnalyticsApiService::class.java))

    /**
     * Backs getSupportPhoneNumber and the fetch inside shouldUpgradeApp.
     */
    private var appRepository =
        AppRepository(
            retrofitClient.client.create(AppApiService::class.java),
            appUpgradeVerifier,
            dateProvider,
            locationUtil
        )

    /**
     * Delegating to a property reference forwards every read and write of servicesToShow straight
     * to the repository's property, so this class keeps no copy.
     */
    override var servicesToShow by carsharingServiceRepository::servicesToShow

    /**
     * Starts as None with TimeUntilExpiration.IMMEDIATE. shouldUpgradeApp replaces it with a fresh
     * fetch whenever isExpired() reports true.
     */
    private var appUpgradeRequirement: Expiration<AppUpgradeRequirement> =
        Expiration(AppUpgradeRequirement.None, TimeUntilExpiration.IMMEDIATE, dateProvider)

    /**
     * Runs after every property initialiser above it, so hardwareManager is already initialised
     * when these side effects start.
     */
    init {
        // Prefs is set up during construction, before any instance method of this class can be
        // called.
        Prefs.setup(applicationContext)
        NetworkStateReceiver.start(applicationContext)
        // The receiver is registered on the application context for ACTION_STATE_CHANGED and stays
        // registered until something unregisters it. observeBluetooth in the companion attaches
        // observers to BluetoothStateReceiver.instance by default.
        applicationContext.applicationContext.registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    /**
     * Suspend variant; the callback overload further down wraps the same repository call.
     */
    override suspend fun activatePromoCode(promoCode: String) =
        promoCodeRepository.activatePromoCode(promoCode)

    /**
     * paymentRepository receives this with the card data. The callback overload refreshes the
     * customer after this succeeds.
     */
    override suspend fun addPaymentCard(token: String, inUse: Boolean, tag: CreditCard.CardTag?) =
        paymentRepository.addPaymentCard(this, token, inUse, tag)

    /**
     * Read-only view of _settingsStateFlow. Reading it before the first getSettings throws,
     * because the lateinit backing field is unset.
     */
    private val settingsStateFlow: StateFlow<Settings>
        get() = _settingsStateFlow

    /**
     * Read-only view used by the repositories and by getLoggedInCustomer, isCustomerLoggedIn and
     * getRole. Only the managers given _loggedInCustomerFlow can change its value.
     */
    private val loggedInCustomerFlow: StateFlow<SdkCustomerState> get() = _loggedInCustomerFlow

    //</editor-fold>


    override suspend fun addStripePaymentCard(paymentMethodId: String, inUse: Boolean, tag: CreditCard.CardTag?): CreditCard {
        // Passes this with the payment method id; the callback overload refreshes the customer
        // afterwards.
        return paymentRepository.addStripePaymentCard(this, paymentMethodId, inUse, tag)
    }

    /**
     * Clears the whole generic cache table; clearCacheForType and clearCacheData clear one class
     * or one entry instead.
     */
    override suspend fun clearGenericCacheTable() {
        genericCacheManager.clearTable()
    }

    /**
     * The callback overload refreshes the customer after this returns.
     */
    override suspend fun completeIdentityVerification() {
        identityVerificationRepository.completeDocumentSubmission()
    }

    override suspend fun createDriverLicense(driverLicenseNumber: String, driverLicenseExpiryDate: Date, dateOfBirth: Date, driverLicenseIssueState: String) {
        customerManager.createDriverLicense(driverLicenseNumber, driverLicenseExpiryDate, dateOfBirth, driverLicenseIssueState)
    }

    override suspend fun deletePaymentCard(paymentCard: CreditCard) {
        paymentRepository.deletePaymentCard(paymentCard)
    }

    /**
     * The callback overload passes its invite code as this id.
     */
    override suspend fun getBusinessEntity(id: String) =
        businessEntityManager.getBusinessEntity(id)

    override suspend fun getBusinessEntityManagerList() =
        businessEntityManager.getBusinessEntityManagerList()

    override suspend fun getCarsharingService(id: Long) =
        carsharingServiceRepository.getCarsharingService(id)

    /**
     * The repository receives this here, while the single-service lookups below do not pass it.
     */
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

    /**
     * Goes through AuthenticationManager with the application context rather than a caller's
     * context.
     */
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

    /**
     * limit, isBusiness and forceRefresh pass through unchanged; the callback overloads further
     * down return paginated observables instead.
     */
    override suspend fun getPastTripActivities(limit: Long, isBusiness: Boolean?, forceRefresh: Boolean) =
        tripActivityRepository.getPastTripActivities(limit, isBusiness, forceRefresh)

    override suspend fun getPaymentCards(forceRefresh: Boolean) =
        paymentRepository.getPaymentCards(forceRefresh)

    /**
     * The tenant comes from the loaded settings, so this and the three policy calls below require
     * getSettings to have run.
     */
    override suspend fun getPrivacyDocumentsAndOptions(marketId: Long?) =
        policyDocumentsRepository.getPrivacyDocumentsAndOptions(settingsStateFlow.value.tenant(), marketId)

    override suspend fun getPrivacyOptions() =
        policyDocumentsRepository.getPrivacyOptions(settingsStateFlow.value.tenant())

    /**
     * marketId comes before the tenant here, while the neighbouring policy calls pass the tenant
     * first.
     */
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

    /**
     * Returns null without asking tripActivityRepository when getRental() reports no rental.
     * Otherwise the rental id is converted to Long for the lookup.
     */
    override suspend fun getRentalDetails(): RentalDetail? {
        val rental = getRental() ?: return null
        return tripActivityRepository.getRentalDetails(rental.id.toLong())
    }

    /**
     * Passes the whole settings object rather than the tenant, and throws if settings have not
     * been loaded.
     */
    override suspend fun getRequiredActions(marketId: Long?) =
        policyDocumentsRepository.getRequiredActions(settings, marketId)

    override suspend fun getReservationSteps() =
        customerManager.getReservationSteps()

    // Fetches the settings and publishes them to the settings state flow
    override suspend fun getSettings(): Settings {
        // Fetched first. If the repository throws, the flow keeps its previous value, or stays
        // uninitialised on a first call.
        val fetchedSettings = settingsRepository.getSettings()
        // isInitialized on the property reference avoids reading an unset lateinit. Later calls
        // assign value, and a StateFlow does not emit again when the new Settings equals the
        // current one.
        if (::_settingsStateFlow.isInitialized) {
            _settingsStateFlow.value = fetchedSettings
        } else {
            _settingsStateFlow = MutableStateFlow(fetchedSettings)
        }
        return fetchedSettings
    }

    /**
     * Always asks for PERSONAL stations; the two-argument overload lets the caller pick the
     * profile mode.
     */
    override suspend fun getStations(market: Market) =
        stationsRepository.getStations(market, Customer.ProfileMode.PERSONAL)

    override suspend fun getStripePaymentSheetDetails() =
        paymentRepository.getStripePaymentSheetDetails()

    /**
     * Passes the dispatch phone number from the loaded settings, so settings must be loaded first.
     */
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
        // getSettings runs on Dispatchers.IO because the caller is on lordedexScope's main
        // dispatcher. As a side effect, it also creates or updates _settingsStateFlow.
        val _settings = withContext(Dispatchers.IO) {
            getSettings()
        }
        Timber.d("Setting up firebase and enabling analytics")
        // Analytics is switched on or off from the settings' data-pipeline flag, only once
        // settings have arrived.
        analyticsHandler.enableAnalytics(_settings.isDataPipelineEnabled)
        // Firebase is initialised with the same settings. reAuthSync runs last, so a failure in
        // either earlier step skips reauthentication.
        firebaseUtil.initializeFirebase(applicationContext, _settings)
        reAuthSync(applicationContext)
    }

    override suspend fun linkBusinessProfile(code: String) {
        customerManager.linkBusinessProfile(code)
    }

    override suspend fun login(context: Context, username: String, password: String) {
        authenticationManager.login(context, username, password)
    }

    /**
     * create compares UNAUTHORIZED and FORBIDDEN against the numeric HTTP code carried by a
     * ServerException.
     */
    enum class HttpResponse(val code: Int) {
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        SERVER_ERROR(500)
    }

    /**
     * The authentication manager logs out first. If it throws, the exception propagates and the
     * caches below are left untouched.
     */
    override suspend fun logout(context: Context) {
        authenticationManager.logOut(context)
        // After logout succeeds, the rental, market, services and carsharing response caches are
        // cleared in that order.
        rentalCache.clear()
        marketCache.clear()
        servicesCache.clear()
        carsharingServiceResponseCache.clear()
    }

    /**
     * Does nothing when no customer is logged in. Otherwise it sends the current location together
     * with the customer and the rental.
     */
    private fun sendRentalAnalytics(rental: Rental) {
        val customer: Customer = getLoggedInCustomer() ?: return
        analyticsHandler.sendRentalAnalytics(getLatLng(), customer, rental)
    }

    /**
     * Builds a request that runs on lordedexScope (Dispatchers.Default). Carsharing.create runs
     * before analytics initialisation, and errors from either reach the supplied catch callback.
     */
    internal fun create(`catch`: (Error) -> Unit, complete: () -> Unit): Request {
        val empty = RequestBuilderEmpty(lordedexScope)
        // Everything inside action runs in order in one coroutine: SDK creation, then settings,
        // analytics and Firebase setup, then registration of the auth observer.
        empty.action {
            // Carsharing.create receives this instance before any settings are loaded.
            Carsharing.create(this@LordedexImpl, analyticsHandler, applicationContext)
            try {
                // A failure other than ServerException leaves the action, reaches the catch
                // callback and skips the observer registration below.
                initializeFirebaseEnableAnalytics()
            } catch (e: ServerException) {
                // An unauthorized or forbidden session drops the stored token and retries once; other errors are rethrown
                val authError = e.httpErrorCode?.let { httpErrorCode ->
                    val code = httpErrorCode.toInt()
                    // The if has no else, so for 401 or 403 the let yields Unit and authError is
                    // non-null. Any other HTTP code is rethrown here. For example, httpErrorCode
                    // 403 gives Unit, while 500 rethrows.
                    if (code != HttpResponse.UNAUTHORIZED.code && code != HttpResponse.FORBIDDEN.code) {
                        throw e
                    }
                }
                // authError is null only when httpErrorCode is null. In that case the SDK error
                // code decides: UNAUTHORIZED goes on to the retry, and anything else is rethrown.
                if (authError == null && e.errorCode != SdkErrorCode.UNAUTHORIZED) {
                    throw e
                }
                // The stored token is cleared before the single retry. A failure of the retry is
                // not caught here and reaches the catch callback.
                authenticationUtils.clearAuthorizationToken(applicationContext)
                initializeFirebaseEnableAnalytics()
            }
            // Registered only after initialisation succeeds. Each successful create call adds
            // another observer, and each observer clears the stored token when it is invoked.
            AuthenticationExpiredReceiver.addInternalAuthObserver {
                authenticationUtils.clearAuthorizationToken(applicationContext)
            }
        }
        // catch and complete are attached after the action, and build returns the Request handle.
        empty.`catch`(`catch`)
        empty.complete(complete)
        return empty.build()
    }

    override suspend fun sendReceipt(rentalDetail: RentalDetail) = tripActivityRepository.sendReceipt(rentalDetail)

    override suspend fun verifyUserDevice(context: Context, password: String) = authenticationManager.verifyUserDevice(context, password)

    override suspend fun oauthLogin(context: Context, oauthServiceProvider: String, oauthAccessToken: String, oauthClientToken: String) = authenticationManager.oauthLogin(context, oauthServiceProvider, oauthAccessToken, oauthClientToken)

    override suspend fun resendMfaCode(context: Context) = authenticationManager.resendMfaCode(context)

    override suspend fun signUp(context: Context, request: RegistrationUserInfoStepRequest) = authenticationManager.signUp(context, request)

    /**
     * Both verification arguments come from the loaded settings, so getSettings must have run.
     */
    override suspend fun resendActivationCode() = customerManager.resendActivationCode(settings.customerVerificationEnabled,
            settings.customerVerificationMode)

    /**
     * The locale string from the injected LocationUtil is sent with the order;
     * updateMailingAddress and updateProfile send it the same way.
     */
    override suspend fun orderRfidCard(rfidPaymentCardToken: String) = customerManager.orderRFIDCard(rfidPaymentCardToken, locationUtil.getLocaleString())

    override suspend fun registerFcmTokenForCustomer(fcmToken: String) = customerManager.registerFcmTokenForCustomer(fcmToken)

    override suspend fun updateMailingAddress(mailingAddress: String) = customerManager.updateMailingAddress(mailingAddress, locationUtil.getLocaleString())

    override suspend fun updateProfile(updateUserProfileModel : UpdateUserProfileModel) = customerManager.updateProfile(updateUserProfileModel, locationUtil.getLocaleString())

    override suspend fun verifyAccount(token: String) = customerManager.verifyAccount(token)


    override suspend fun uploadIdentityVerificationDocument(documentType: String, document: File) = identityVerificationRepository.uploadVerificationDocument(documentType,
            document)

    override suspend fun updateBusinessEntityManger(request: DefaultManagerRequest) = businessEntityManager.updateBusinessEntityManger(request)


    /**
     * The as T cast is unchecked because T is erased. A stored value of another class shows up as
     * a ClassCastException only where the caller uses it as T.
     */
    override suspend fun <T> getCacheData(identifiedId: Long, clazz: Class<T>): T = genericCacheManager.getCache(identifiedId, clazz) as T

    override suspend fun <T> getCacheForType(clazz: Class<T>): List<T> = genericCacheManager.getAllCacheOfType(clazz)

    override suspend fun <T> updateCacheData(identifiedId: Long, value: T, clazz: Class<T>) = genericCacheManager.updateCache(value, clazz, identifiedId)

    override suspend fun <T> clearCacheData(identifiedId: Long, clazz: Class<T>) = genericCacheManager.clearCache(identifiedId, clazz)

    override suspend fun <T> clearCacheForType(clazz: Class<T>) = genericCacheManager.clearAllCache(clazz)

    /**
     * Fetches only when the stored requirement has expired, then keeps the new value for
     * FIFTEEN_MINUTES. A fetch that throws leaves the old Expiration in place. The !! throws if
     * the Expiration holds no data.
     */
    override suspend fun shouldUpgradeApp(): AppUpgradeRequirement = if (appUpgradeRequirement.isExpired()) {
        appUpgradeRequirement = Expiration(appRepository.fetchAppUpgradeRequirement(), TimeUntilExpiration.FIFTEEN_MINUTES, dateProvider)
        appUpgradeRequirement.data!!
    } else {
        appUpgradeRequirement.data!!
    }

    override fun clearCurrentMarket() {
        marketRepository.clearCurrentMarket()
    }

    override fun clearMarketsCache() {
        marketRepository.clearMarketsCache()
    }

    override fun clearGeofences() {
        geofencesRepository.clearGeofences()
    }

    /**
     * Returns whatever the repository currently holds; no request is built.
     */
    override fun getCachedStations(): List<Station> = stationsRepository.cachedStations

    override suspend fun markPaymentCardInUse(paymentCard: CreditCard) = paymentRepository.markPaymentCardInUse(paymentCard)

    /**
     * Uses the static check on LocationUtil with the caller's context, not the injected
     * locationUtil.
     */
    override fun checkLocationPermission(context: Context) = LocationUtil.checkLocationPermission(context)

    override fun activatePromoCode(
        promoCode: String,
        `catch`: (Error) -> Unit,
        complete: () -> Unit,
    ): Request {
        // The request is built on lordedexScope, not on a scope of the caller. The action, catch
        // and complete handlers are all attached before build creates the Request.
        val request = RequestBuilderEmpty(lordedexScope)
        // complete takes no arguments, so whatever activatePromoCode returns is not passed back.
        // Callers that need the result use the suspend variant.
        request.action { promoCodeRepository.activatePromoCode(promoCode) }
        request.`catch`(`catch`)
        request.complete(complete)
        return request.build()
    }

    override suspend fun getCarsharingService(
        serviceId: Long,
        checkCache: Boolean,
    ) = carsharingServiceRepository.getCarsharingService(serviceId, checkCache)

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

    override fun observeRental(
        `catch`: (Error) -> Unit,
        update: (Rental?) -> Unit,
    ): Observable {
        // Read once when observation starts. The scheduled-rental copy below uses this snapshot,
        // not later cache contents.
        val cachedRental = rentalCache.get()

        if (!NetworkAdapter.isNetworkReliable()) {
            // Make sure to use a cached value first if device is disconnected
            update.invoke(cachedRental)
        }

        // When nobody is logged in, a null customer id is passed to the factory.
        val customerId = getLoggedInCustomer()?.id

        return rentalFirebaseObservableFactory.create(customerId, `catch`) {
            // A non-null rental is in progress
            it?.let { rental ->
                sendRentalAnalytics(rental)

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
            // update also receives null, after the cache has been set to null.
            update.invoke(it)
        }
    }

    /**
     * Returns whatever the repository gives, possibly null, and reads settings, so they must be
     * loaded.
     */
    override fun observeServiceRegion(
        serviceRegion: ServiceRegion,
        `catch`: (Error) -> Unit,
        update: (ServiceRegion, Long) -> Unit,
    ): Observable? =
        carsharingServiceRepository.observeServiceRegion(settings, serviceRegion, `catch`, update)

    /**
     * Creates a new observable on every call; catch and update go straight to it.
     */
    override fun observeSystemStatus(
        `catch`: (Error) -> Unit,
        update: (SystemStatus) -> Unit,
    ): Observable {
        return SystemStatusFirebaseObservable(`catch`, update)
    }

    /**
     * reAuth runs on Dispatchers.IO, and the caller stays suspended until withContext returns.
     */
    internal suspend fun reAuthSync(context: Context) {
        withContext(Dispatchers.IO) {
            launch(CoroutineExceptionHandler { _, _ -> }) {
            }
            authenticationManager.reAuth(context)
        }
    }

    override fun registerMarketCacheUpdatedObserver(observer: (MarketCacheState) -> Unit) {
        marketRepository.registerMarketCacheStateObserver(observer)
    }

    override fun resendPin(
        `catch`: (Error) -> Unit,
        complete: () -> Unit,
    ): Request {
        // Same pattern as activatePromoCode: nothing from resendPin reaches complete.
        val request = RequestBuilderEmpty(lordedexScope)
        request.action { customerManager.resendPin() }
        request.`catch`(`catch`)
        request.complete(complete)
        return request.build()
    }

    /**
     * Returns the id that the generic cache manager assigns to the stored data.
     */
    override suspend fun <T> saveCacheData(
        data: T,
        clazz: Class<T>,
    ): Long = genericCacheManager.addCache(data, clazz)

    /**
     * Unlike most builders here, the Request from build() is not returned, so callers get no
     * handle to it.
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
        // Goes through the Analytics singleton rather than analyticsHandler, and detail may be
        // null.
        val analytics = Analytics.getInstance()

        analytics.sendAnalyticsEvent(analyticsEvent, detail)
    }

    /**
     * Takes the AnalyticsData from analytics.impl.responses, a different type from the imported
     * interfaces.models AnalyticsData used by the companion.
     */
    internal suspend fun sendAnalyticsInitialData(analyticsData: com.lordedex.api.analytics.impl.responses.AnalyticsData) =
        analyticsRepository.sendAnalyticsInitialData(analyticsData)

    override suspend fun sendPasswordResetLink(
        phoneNumber: String,
        email: String,
    ): List<String> = customerManager.sendPasswordResetLink(phoneNumber, email)

    /**
     * Passes the current settings, so getSettings must have run; sendPrivacyDecisions below has
     * the same requirement.
     */
    override suspend fun sendPrivacyAgreements(privacyAgreements: List<PrivacyPolicyDocument>) =
        policyDocumentsRepository.sendPrivacyAgreements(settings, privacyAgreements)

    override suspend fun sendPrivacyDecisions(privacyDecisions: Map<PrivacyOption, Boolean>) =
        policyDocumentsRepository.sendPrivacyDecisions(settings, privacyDecisions)

    override fun setCurrentMarket(market: Market) {
        marketRepository.setCurrentMarket(market)
    }

    /**
     * Both cache setters pass their argument on as is, null included.
     */
    internal fun setFacilityCache(facilitiesToCache: Facilities?) {
        facilityCache.set(facilitiesToCache)
    }

    internal fun setVehicleLocationFeedbackCache(
        vehicleLocationFeedbackToCache: VehicleLocationFeedback?,
    ) {
        vehicleLocationFeedbackCache.set(vehicleLocationFeedbackToCache)
    }

    override fun unregisterMarketCacheUpdatedObserver(observer: (MarketCacheState) -> Unit) {
        marketRepository.unregisterMarketCacheStateObserver(observer)
    }

    override fun addPaymentCard(
        context: Context,
        token: String,
        inUse: Boolean,
        tag: CreditCard.CardTag?,
        catch: (Error) -> Unit,
        complete: (CreditCard) -> Unit
    ): Request {
        // The typed builder carries the added CreditCard from action to complete.
        val builder: RequestBuilder<CreditCard> = RequestBuilder<CreditCard>(lordedexScope)
        builder.action {
            addPaymentCard(token, inUse, tag)
        }
        builder.catch(catch)
        builder.complete { creditCard ->
            // Fetch the customer before handing back the added card.
            getCustomer({ complete(creditCard) }, { complete(creditCard) })
        }
        return builder.build()
    }

    // Add the stripe payment card from the payment method id and
    // return the payment card.
    override fun addStripePaymentCard(
        paymentMethodId: String,
        inUse: Boolean,
        tag: CreditCard.CardTag?,
        catch: (Error) -> Unit,
        complete: (CreditCard) -> Unit
    ): Request {
        val builder: RequestBuilder<CreditCard> = RequestBuilder<CreditCard>(lordedexScope)
        builder.action {
            addStripePaymentCard(paymentMethodId, inUse, tag)
        }
        builder.catch(catch)
        builder.complete { creditCard ->
            // Fetch the customer before handing back the added card.
            getCustomer({ complete(creditCard) }, { complete(creditCard) })
        }
        return builder.build()
    }

    // Clear the cached data of the given type for the given identifier.
    override fun <T> clearCacheData(
        identifiedId: Long,
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // The launched Job becomes the Request through toRequest. A failure skips complete and
        // reaches catch wrapped in a new Error.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> catch(Error(throwable)) }) {
            clearCacheData(identifiedId, clazz)
            complete()
        }.toRequest()
    }

    // Clear the cached data for the given type.
    override fun <T> clearCacheForType(
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // Same error path as clearCacheData: the failure is wrapped in a new Error and complete is
        // skipped.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> catch(Error(throwable)) }) {
            clearCacheForType(clazz)
            complete()
        }.toRequest()
    }

    // Clear the generic cache table.
    override fun clearGenericCacheTable(catch: (Error) -> Unit, complete: () -> Unit): Request {
        // Same launch-and-handler pattern as the two clear methods above.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> catch(Error(throwable)) }) {
            clearGenericCacheTable()
            complete()
        }.toRequest()
    }

    override fun completeIdentityVerification(catch: (Error) -> Unit, complete: () -> Unit): Request {
        val builder: RequestBuilderEmpty = RequestBuilderEmpty(lordedexScope)
        builder.action {
            completeIdentityVerification()
        }
        builder.catch(catch)
        // As with addPaymentCard, complete runs after a customer refresh and is passed as both
        // getCustomer callbacks, so a failed refresh still completes.
        builder.complete {
            getCustomer({
                complete()
            }, {
                complete()
            })
        }
        return builder.build()
    }

    override fun createDriverLicense(
        driverLicenseNumber: String,
        driverLicenseExpiryDate: Date,
        dateOfBirth: Date,
        driverLicenseIssueState: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = RequestBuilderEmpty(lordedexScope)
        builder.action {
            createDriverLicense(
                driverLicenseNumber = driverLicenseNumber,
                driverLicenseExpiryDate = driverLicenseExpiryDate,
                dateOfBirth = dateOfBirth,
                driverLicenseIssueState = driverLicenseIssueState
            )
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun deletePaymentCard(
        paymentCard: CreditCard,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = RequestBuilderEmpty(lordedexScope)
        builder.action {
            deletePaymentCard(paymentCard)
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    // Starting here is business entity stuff

    override fun getBusinessEntity(
        inviteCode: String,
        catch: (Error) -> Unit,
        complete: (BusinessEntity) -> Unit
    ): Request {
        // The invite code is forwarded as the id argument of the suspend getBusinessEntity.
        val builder = RequestBuilder<BusinessEntity>(lordedexScope)
        builder.action {
            getBusinessEntity(inviteCode)
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * The builder uses the caller's scope, so cancelling that scope also cancels this request;
     * getCostCenterList works the same way.
     */
    override fun getBusinessEntityManagerList(
        scope: CoroutineScope,
        catch: (Error) -> Unit,
        complete: (List<ApproverManager>) -> Unit
    ): Request {
        // A null scope falls back to lordedexScope.
        val builder = RequestBuilder<List<ApproverManager>>(scope ?: lordedexScope)
        builder.action {
            getBusinessEntityManagerList()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    // Starting here are business partner stuff

    override fun getCostCenterList(
        scope: CoroutineScope,
        catch: (Error) -> Unit,
        complete: (List<CostCenter>) -> Unit
    ): Request {
        // A null scope falls back to lordedexScope, as for the manager list.
        val builder = RequestBuilder<List<CostCenter>>(scope ?: lordedexScope)
        builder.action {
            getCostCenterList()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getCreditCardAuth(
        catch: (Error) -> Unit,
        complete: (CreditCardAuthentication) -> Unit
    ): Request {
        val builder = RequestBuilder<CreditCardAuthentication>(lordedexScope)
        builder.action {
            getCreditCardAuth()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun <T> getCacheData(
        identifiedId: Long,
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: (T) -> Unit
    ): Request {
        // Failures of the cache lookup are reported through the catch callback
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> catch(throwable as? Error ?: Error(throwable)) }) {
            // Complete is skipped when the lookup throws. The failure reaches catch, wrapped in
            // an Error when it is not one already.
            val cacheData = getCacheData(identifiedId, clazz)
            complete(cacheData)
        }.toRequest()
    }

    override fun <T> getCacheForType(
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: (List<T>) -> Unit
    ): Request {
        return lordedexScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                catch(throwable as? Error ?: Error(throwable))
            }
        ) {
            // Failures follow the same rule as getCacheData: the failure reaches catch, and
            // complete runs only after a successful lookup.
            val cacheData = getCacheForType(clazz)
            complete(cacheData)
        }.toRequest()
    }

    override fun getCarsharingServices(
        catch: (Error) -> Unit,
        complete: (Set<Service>) -> Unit
    ): Request {
        // The result is a Set, so complete never receives the same service twice.
        val builder = RequestBuilder<Set<Service>>(lordedexScope)
        builder.action {
            getCarsharingServices()
        }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getCarsharingServicesForMarket(
        market: Market,
        catch: (Error) -> Unit,
        complete: (Set<Service>) -> Unit
    ): Request {
        val builder = RequestBuilder<Set<Service>>(lordedexScope)
        builder.action { getCarsharingServicesForMarket(market) }
        builder.catch(catch)
        builder.complete(complete)
        return builder.build()
    }

    override fun getIdentityVerificationSystem(
        catch: (Error) -> Unit,
        complete: (IdentityVerificationSystem) -> Unit
    ): Request = request<IdentityVerificationSystem> {
        // request<T> { } sets scope, action, catch and complete inside one lambda instead of
        // calling a builder step by step. The getters below use the same form.
        scope = lordedexScope
        action { getIdentityVerificationSystem() }
        catch(catch)
        complete(complete)
    }

    override fun getCurrentCustomerVerificationStatus(
        catch: (Error) -> Unit,
        complete: (IdentityVerificationStatus) -> Unit
    ): Request = request<IdentityVerificationStatus> {
        scope = lordedexScope
        action { getCurrentCustomerVerificationStatus() }
        catch(catch)
        complete(complete)
    }

    override fun getIdentityVerificationDocumentSpecifications(
        catch: (Error) -> Unit,
        complete: (List<DocumentSpecification>) -> Unit
    ): Request = request<List<DocumentSpecification>> {
        scope = lordedexScope
        action { getIdentityVerificationDocumentSpecifications() }
        catch(catch)
        complete(complete)
    }

    override fun getMarkets(
        catch: (Error) -> Unit,
        complete: (List<Market>) -> Unit
    ): Request = request<List<Market>> {
        scope = lordedexScope
        action { getMarkets() }
        catch(catch)
        complete(complete)
    }

    override fun getCustomer(
        catch: (Error) -> Unit,
        complete: (Customer) -> Unit
    ): Request = request<Customer?> {
        scope = lordedexScope
        action { getCustomer() }
        catch(catch)
        // complete fires only for a non-null customer; a null result ends the request without
        // calling complete.
        complete { it?.let(complete) }
    }

    override suspend fun getNearestMarketByPosition(
        filterMarketPredicate: (Market) -> Boolean,
        position: LatLng
    ): NearestMarket {
        // The predicate is handed to the repository together with the position.
        return marketRepository.getNearestMarketByPosition(
            filterMarketPredicate,
            position
        )
    }

    override fun getPastTripActivities(
        catch: (Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity> {
        // The paginated observable from the repository is returned directly, with no Request
        // wrapper, and catch and update are handed over unchanged.
        return tripActivityRepository.getPastTripActivities(
            catch,
            pageSize,
            isCancelled,
            inProgress,
            update
        )
    }

    override fun getPaymentCards(
        catch: (Error) -> Unit,
        complete: (List<CreditCard>) -> Unit
    ): Request = request<List<CreditCard>> {
        scope = lordedexScope
        action { getPaymentCards() }
        catch(catch)
        complete(complete)
    }

    override fun getGeofences(
        catch: (Error) -> Unit,
        complete: (List<Geofence>) -> Unit
    ): Request = request<List<Geofence>> {
        scope = lordedexScope
        action { getGeofences() }
        catch(catch)
        complete(complete)
    }

    override fun getPrivacyOptions(
        catch: (Error) -> Unit,
        complete: (List<PrivacyOption>) -> Unit
    ): Request = request<List<PrivacyOption>> {
        scope = lordedexScope
        action { getPrivacyOptions() }
        catch(catch)
        complete(complete)
    }

    override fun getPrivacyDocumentsAndOptions(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>, List<PrivacyOption>) -> Unit
    ): Request = request<Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>>> {
        scope = lordedexScope
        // The value passed as businessEntityId becomes the marketId argument of the suspend
        // overload.
        action { getPrivacyDocumentsAndOptions(businessEntityId) }
        catch(catch)
        // Unpacks the loaded pair into the two-argument callback.
        complete { (documents, options) -> complete(documents, options) }
    }

    override fun getRegistrationFees(
        serviceProduct: Service.Product,
        catch: (Error) -> Unit,
        complete: (RegistrationFees) -> Unit
    ) = RequestBuilder<RegistrationFees>(lordedexScope).let { builder ->
        builder.action { getRegistrationFees(serviceProduct) }
        // These builders attach errors with catch_ instead of catch. The let block's last
        // expression, build(), is the returned Request.
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getPromoCreditBalanceInfo(
        catch: (Error) -> Unit,
        complete: (creditBalanceInfo: CreditBalanceInfo) -> Unit
    ) = RequestBuilder<CreditBalanceInfo>(lordedexScope).let { builder ->
        builder.action { promoCodeRepository.getPromoCreditBalanceInfo() }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getRegistrationSteps(
        catch: (Error) -> Unit,
        complete: (registrationSteps: RegistrationStepsResponse) -> Unit
    ) = RequestBuilder<RegistrationStepsResponse>(lordedexScope).let { builder ->
        builder.action { getRegistrationSteps() }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getRentalDetails(
        catch: (Error) -> Unit,
        complete: (details: RentalDetail?) -> Unit
    ) = RequestBuilder<RentalDetail?>(lordedexScope).let { builder ->
        builder.action { getRentalDetails() }
        // complete may receive null when there is no current rental, as the suspend
        // getRentalDetails returns.
        builder.complete(complete)
        builder.catch_(catch)
        builder.build()
    }

    override fun getPrivacyPolicyDocuments(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>) -> Unit
    ) = RequestBuilder<List<PrivacyPolicyDocument>>(lordedexScope).let { builder ->
        builder.action { getPrivacyPolicyDocuments(businessEntityId) }
        // businessEntityId is forwarded as the marketId argument here as well.
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getPrivacyPolicyDocumentAgreements(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>) -> Unit
    ) = RequestBuilder<List<PrivacyPolicyDocument>>(lordedexScope).let { builder ->
        builder.action { getPrivacyPolicyDocumentAgreements(businessEntityId) }
        // Same forwarding of businessEntityId into marketId.
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getRequiredActions(
        businessEntityId: Long?,
        catch: (Error) -> Unit,
        complete: (List<PrivacyPolicyDocument>, List<PrivacyOption>) -> Unit
    ) = RequestBuilder<Pair<List<PrivacyPolicyDocument>, List<PrivacyOption>>>(lordedexScope).let { builder ->
        builder.action { getRequiredActions(businessEntityId) }
        // The suspend getRequiredActions reads settings, which must have been loaded.
        builder.catch_(catch)
        // Unpacks the result pair into the two-argument callback
        builder.complete { (documents, options) -> complete(documents, options) }
        builder.build()
    }

    override fun getRegistrationAllowedMessage(
        latitude: Double,
        longitude: Double,
        catch: (Error) -> Unit,
        complete: (RegistrationAllowedMessage) -> Unit,
    ) = RequestBuilder<RegistrationAllowedMessage>(lordedexScope).let { builder ->
        builder.action { getRegistrationAllowedMessage(latitude, longitude) }
        builder.catch_(catch)
        builder.complete(complete)
        builder.build()
    }

    override fun getReferralsConfiguration(
        catch: (Error) -> Unit,
        complete: (ReferralsConfiguration) -> Unit,
    ) = RequestBuilder<ReferralsConfiguration>(
        lordedexScope
    ).let { builder ->
        builder.action {
            getReferralsConfiguration()
        }
        builder.catch_(
            catch
        )
        builder.complete(
            complete
        )
        builder.build()
    }

    override fun getReservationSteps(
        `catch`: (Error) -> Unit,
        complete: (Map<Customer.ProfileMode, ReservationSteps>?) -> Unit)
    : Request {
        // The map type is nullable, so complete may receive null.
        val builder: RequestBuilder<Map<Customer.ProfileMode, ReservationSteps>?> = RequestBuilder<Map<Customer.ProfileMode, ReservationSteps>?>(lordedexScope)
        builder.action { getReservationSteps() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Reads the current value on each access, and throws UninitializedPropertyAccessException
     * until getSettings has run once.
     */
    override val settings: Settings get() = settingsStateFlow.value

    override fun getStripePaymentSheetDetails(
        `catch`: (Error) -> Unit,
        complete: (StripePaymentSheetDetails) -> Unit
    ): Request {
        val builder: RequestBuilder<StripePaymentSheetDetails> = RequestBuilder<StripePaymentSheetDetails>(lordedexScope)
        builder.action { getStripePaymentSheetDetails() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getSupportPhoneNumber(
        `catch`: (Error) -> Unit,
        complete: (String) -> Unit
    ): Request {
        val builder: RequestBuilder<String> = RequestBuilder<String>(lordedexScope)
        // Needs loaded settings, since the suspend getSupportPhoneNumber reads the dispatch
        // number.
        builder.action { getSupportPhoneNumber() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getTripActivityDetail(
        resource: TripActivity,
        `catch`: (Error) -> Unit,
        complete: (RentalDetail) -> Unit
    ): Request {
        val builder: RequestBuilder<RentalDetail> = RequestBuilder<RentalDetail>(lordedexScope)
        builder.action { getTripActivityDetail(resource) }
        builder.complete(complete)
        builder.`catch`(`catch`)
        return builder.build()
    }

    override fun getUpcomingTripActivities(
        `catch`: (Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity> {
        return tripActivityRepository.getUpcomingTripActivities(`catch`, pageSize, isCancelled, inProgress, update)
    }

    override fun getVeriffSessionUrl(
        `catch`: (Error) -> Unit,
        complete: (VeriffSession) -> Unit
    ): Request {
        val builder: RequestBuilder<VeriffSession> = RequestBuilder<VeriffSession>(lordedexScope)
        builder.action { getVeriffSessionUrl() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun linkBusinessProfile(
        activationCode: String,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = RequestBuilderEmpty(lordedexScope)
        builder.action { linkBusinessProfile(activationCode) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun login(
        context: Context,
        userEmail: String,
        password: String,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = RequestBuilderEmpty(lordedexScope)
        // Calls the suspend login with the caller's context rather than the application context.
        builder.action { login(context, userEmail, password) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun logout(
        context: Context,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = RequestBuilderEmpty(lordedexScope)
        // The suspend logout clears the caches only after the authentication manager succeeds.
        builder.action { logout(context) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun markPaymentCardInUse(
        paymentCard: CreditCard,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = RequestBuilderEmpty(lordedexScope)
        builder.action { markPaymentCardInUse(paymentCard) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    // Authentication
    override fun oauthLogin(
        context: Context,
        accessToken: String,
        refreshToken: String,
        provider: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // Each call starts a new builder on lordedexScope, so requests never share callbacks.
        // build() is the last expression in run, so its result is what this method returns.
        return RequestBuilderEmpty(lordedexScope).run {
            action { oauthLogin(context, accessToken, refreshToken, provider) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    // Customer
    override fun observeCustomer(
        catch: (Error) -> Unit,
        update: (Customer) -> Unit
    ): Observable? {
        // Returns whatever the authentication manager gives, which may be null.
        return authenticationManager.observeCustomer(catch, update)
    }

    @Throws(OfflineModeException::class)
    override fun observeCustomerForVerificationStatus(
        context: Context,
        catch: (Error) -> Unit,
        update: (IdentityVerificationStatus) -> Unit
    ): Observable? {
        // context is not passed on; the call resolves to the two-argument overload at the end of
        // the class.
        return observeCustomerForVerificationStatus(catch, update)
    }

    override fun orderRfidCard(
        mailingAddress: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return RequestBuilderEmpty(lordedexScope).run {
            action { orderRfidCard(mailingAddress) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun registerFcmTokenForCustomer(
        fcmToken: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return RequestBuilderEmpty(lordedexScope).run {
            action { registerFcmTokenForCustomer(fcmToken) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun resendActivationCode(
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return RequestBuilderEmpty(lordedexScope).run {
            // Needs loaded settings, because the suspend resendActivationCode reads both
            // verification values.
            action { resendActivationCode() }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun resendMfaCode(
        context: Context,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return RequestBuilderEmpty(lordedexScope).run {
            action { resendMfaCode(context) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun <T> saveCacheData(
        data: T,
        clazz: Class<T>,
        catch: (Error) -> Unit,
        complete: (id: Long) -> Unit
    ): Request {
        // Failures of the cache write are reported through the catch callback
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            if (throwable is Error) catch(throwable)
        }
        // The Job launched on lordedexScope is returned as the Request. The handler forwards only
        // throwables that are Error; it ignores other types.
        return lordedexScope.launch(exceptionHandler) {
            // The id returned by the cache manager goes to complete.
            val id = saveCacheData(data, clazz)
            complete(id)
        }.toRequest()
    }

    override fun sendPasswordResetLink(
        phoneNumber: String,
        email: String,
        catch: (Error) -> Unit,
        complete: (List<String>) -> Unit
    ): Request {
        return RequestBuilder<List<String>>(lordedexScope).run {
            action { sendPasswordResetLink(phoneNumber, email) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun sendPrivacyAgreements(
        privacyAgreements: List<PrivacyPolicyDocument>,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        return RequestBuilderEmpty(lordedexScope).run {
            action { sendPrivacyAgreements(privacyAgreements) }
            catch(catch)
            complete(complete)
            build()
        }
    }

    override fun sendPrivacyDecisions(
        privacyDecisions: Map<PrivacyOption, Boolean>,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        // createEmptyBuilder returns a builder on lordedexScope, and each step returns the
        // builder, so the calls chain down to build().
        return lordedexScope.createEmptyBuilder()
            .action { sendPrivacyDecisions(privacyDecisions) }
            .catch(onError)
            .complete(complete)
            .build()
    }

    override fun sendReceipt(rental: RentalDetail, onError: ((Error) -> Unit), complete: (() -> Unit)) {
        // The Request from build() is not returned, so the method returns Unit.
        lordedexScope.createEmptyBuilder()
            .action { sendReceipt(rental) }
            .complete(complete)
            .catch(onError)
            .build()
    }

    override fun shouldUpgradeApp(
        onError: ((Error) -> Unit),
        complete: ((AppUpgradeRequirement) -> Unit)
    ): Request {
        // Goes through the cached upgrade check, so repeated calls within the expiry window reuse
        // the last fetched value.
        return lordedexScope.createRequestBuilder<AppUpgradeRequirement>()
            .action { shouldUpgradeApp() }
            .catch(onError)
            .complete(complete)
            .build()
    }

    override fun signUp(
        context: Context,
        userEmail: String,
        password: String,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        privacyAgreements: List<PrivacyPolicyDocument>,
        privacyDecisions: Map<PrivacyOption, Boolean>,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        // Agreements and decisions are converted into request bodies before the registration
        // request is built.
        val agreementsRequest = PrivacyAgreementRequest.convert(privacyAgreements)
        val decisionsRequest = PrivacyDecisionRequest.convert(privacyDecisions)
        // The current location from the injected LocationUtil is rounded before it is sent with
        // the registration.
        val roundedLatLng = getLatLng()
            .getRoundedLatLng()

        // Positional arguments are email, first name, last name, password, phone, rounded latitude
        // and longitude, agreements and decisions; the last two parameters are null.
        val signUpRequest = RegistrationUserInfoStepRequest(
            userEmail,
            firstName,
            lastName,
            password,
            phoneNumber,
            roundedLatLng.latitude,
            roundedLatLng.longitude,
            agreementsRequest,
            decisionsRequest,
            null,
            null
        )

        // Hands off to the overload that takes a ready RegistrationUserInfoStepRequest.
        return signUp(context, signUpRequest, onError, complete)
    }

    override fun updateBusinessEntityManger(
        scope: CoroutineScope,
        managerRequest: DefaultManagerRequest,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        // A null scope falls back to lordedexScope. Passing the caller's scope ties the work to
        // that scope's cancellation.
        return (scope ?: lordedexScope)
            .createEmptyBuilder()
            .action { updateBusinessEntityManger(managerRequest) }
            .catch(onError)
            .complete(complete)
            .build()
    }

    // Launched directly on the scope; failures reach onError through the exception handler.
    override fun <T> updateCacheData(
        identifiedId: Long,
        data: T,
        clazz: Class<T>,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        // Like clearCacheData, any failure becomes a new Error for onError and complete is
        // skipped.
        return lordedexScope.launch(CoroutineExceptionHandler { _, throwable -> onError(Error(throwable)) }) {
            updateCacheData(identifiedId, data, clazz)
            complete()
        }.toRequest()
    }

    override fun updateMailingAddress(
        mailingAddress: String,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        return lordedexScope
            .createEmptyBuilder()
            .action { updateMailingAddress(mailingAddress = mailingAddress) }
            .catch(onError)
            .complete(complete)
            .build()
    }

    override fun updateProfile(
        context: Context,
        firstName: String,
        lastName: String,
        phone: String,
        countryCode: String,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        // Only first name, last name and phone go into the model.
        val model = UpdateUserProfileModel(
            firstName = firstName,
            lastName = lastName,
            phoneNumber = phone
        )
        // Delegates to the model-based overload, which calls the suspend updateProfile without the
        // context.
        return updateProfile(context, model, onError, complete)
    }

    override fun uploadIdentityVerificationDocument(
        documentId: String,
        documentJpegFile: File,
        onError: ((Error) -> Unit),
        complete: (() -> Unit)
    ): Request {
        return lordedexScope
            .createEmptyBuilder()
            .action { uploadIdentityVerificationDocument(documentId, documentJpegFile) }
            .catch(onError)
            .complete(complete)
            .build()
    }

    override fun verifyAccount(context: Context, code: String, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        // Only the code reaches verifyAccount; the context parameter is not forwarded.
        action { verifyAccount(code) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun verifyUserDevice(context: Context, code: String, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        // Here the context is forwarded, and code is sent as the password argument of the suspend
        // verifyUserDevice.
        action { verifyUserDevice(context, code) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun getCarsharingService(serviceId: Long, catch: ((Error) -> Unit), complete: ((Service?) -> Unit)) = RequestBuilder<Service?>(lordedexScope).run {
        // complete is attached before catch, and the service may be null.
        action { getCarsharingService(serviceId) }
        this.complete(complete)
        this.catch(catch)
        build()
    }

    override fun getNearestMarketByPosition(position: LatLng, catch: ((Error) -> Unit), complete: ((NearestMarket) -> Unit)) = RequestBuilder<NearestMarket>(lordedexScope).run {
        action { getNearestMarketByPosition(position) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun getSettings(catch: ((Error) -> Unit), complete: ((Settings) -> Unit)) = RequestBuilder<Settings>(lordedexScope).run {
        // Through the suspend getSettings, a success also creates or updates the settings state
        // flow.
        action { getSettings() }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun getStations(market: Market, catch: ((Error) -> Unit), complete: ((List<Station>) -> Unit)) = RequestBuilder<List<Station>>(lordedexScope).run {
        action { getStations(market) }
        this.complete(complete)
        this.catch(catch)
        build()
    }

    override fun updateProfile(context: Context, updateUserProfileModel: UpdateUserProfileModel, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        action { updateProfile(updateUserProfileModel) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    override fun observeRental(update: suspend (Rental?) -> Unit): Observable {
        // Cached snapshot, taken once per call and used for the scheduled-rental copy below.
        val rental = rentalCache.get()
        // Without a reliable network, hand out the cached rental right away
        if (!NetworkAdapter.isNetworkReliable()) {
            // update is a suspend function, so it is launched on lordedexScope instead of called
            // directly.
            lordedexScope.launch {
                update(rental)
            }
        }
        // The error callback is an empty lambda, so errors from the rental observable are not
        // reported to the caller of this overload.
        return rentalFirebaseObservableFactory.create(getLoggedInCustomer()?.id, { }, { firebaseRental ->
            if (firebaseRental != null) {
                sendRentalAnalytics(firebaseRental)
                // Carry the scheduled rental over from the cached copy
                rental?.internalScheduledRental?.let {
                    firebaseRental.internalScheduledRental = it
                }
            }
            // The cache is set before update is launched, so it already holds the new rental, or
            // null, when update runs.
            rentalCache.set(firebaseRental)
            lordedexScope.launch {
                update(firebaseRental)
            }
        })
    }

    override fun signUp(context: Context, registrationUserInfoStepRequest: RegistrationUserInfoStepRequest, catch: ((Error) -> Unit), complete: (() -> Unit)) = RequestBuilderEmpty(lordedexScope).run {
        action { signUp(context, registrationUserInfoStepRequest) }
        this.catch(catch)
        this.complete(complete)
        build()
    }

    /**
     * Looks up the station against the current rental returned by getRental().
     */
    internal suspend fun getStation(stationId: String): Station =
        stationsRepository.getStation(stationId, getRental())

    /**
     * Companion members need no instance; they reach process-wide helpers such as
     * BluetoothManager, NetworkAdapter, LocationUtil and the Analytics singleton.
     */
    companion object {

        /**
         * Starts observing the status of bluetooth
         */
        @JvmStatic
        fun observeBluetooth(
            catch: (Error) -> Unit,
            update: (Boolean) -> Unit,
            bluetoothStateReceiver: BluetoothStateReceiver = BluetoothStateReceiver.instance,
            bluetoothManager: BluetoothManager = BluetoothManager
        ): Observable = bluetoothStateReceiver.addObservable(catch, update)
            .apply { onStatusChange(bluetoothManager.isBluetoothEnabled()) }

        /**
         * Checks if bluetooth is enabled
         */
        @JvmStatic
        fun isBluetoothEnabled(): Boolean = BluetoothManager.isBluetoothEnabled()

        // Plain negation of NetworkAdapter.isOnline(), read at call time.
        fun isOffline(): Boolean = !NetworkAdapter.isOnline()

        fun isOnline(): Boolean = NetworkAdapter.isOnline()

        /**
         * Registers a callback that is invoked when the app authentication expires
         */
        fun observeAuthExpired(update: () -> Unit): AppAuthExpiredObservable =
            AuthenticationExpiredReceiver.addAppAuthObserver(update)

        // The callback receives the observable as well as the position; the overload further down
        // passes only the LatLng.
        fun observeLocation(
            catch: (Error) -> Unit,
            update: (LocationObservable, LatLng) -> Unit
        ): LocationObservable = LocationUtil.addObservable(catch, update)

        /**
         * Starts observing the network status and reports the current status right away
         */
        fun observeNetwork(
            context: Context,
            catch: (Error) -> Unit,
            update: (Boolean) -> Unit
        ): NetworkObservable = NetworkObservablesManager.addObservable(update)
            .apply { onStatusChange(NetworkAdapter.isOnline()) }

        // This and the other send helpers forward their arguments unchanged to
        // Analytics.getInstance().
        fun sendAnalytics(subcategory: String) {
            Analytics.getInstance().sendAnalytics(subcategory)
        }

        fun sendAnalyticsError(action: String, subcategory: String, data: AnalyticsData) {
            Analytics.getInstance().sendAnalyticsError(action, subcategory, data)
        }

        fun sendAppEventAnalytics(action: String, subcategory: String, data: Map<String, Any>) {
            Analytics.getInstance().sendAppEventAnalytics(action, subcategory, data)
        }

        // SdkException comes from LocationUtil.startLocation, and the annotation declares it for
        // Java callers.
        @Throws(SdkException::class)
        fun startLocation(context: Context) {
            LocationUtil.startLocation(context)
        }

        fun observeLocation(
            catch: (Error) -> Unit,
            update: (LatLng) -> Unit
        ): LocationObservable = LocationUtil.addObservable(catch, update)

        fun sendAnalytics(action: String, subcategory: String, params: Map<String, String>?) {
            Analytics.getInstance().sendAnalytics(action, subcategory, params)
        }

        fun sendAnalytics(
            action: String,
            subcategory: String,
            data: AnalyticsData,
            params: Map<String, String>?
        ) {
            Analytics.getInstance().sendAnalytics(action, subcategory, data, params)
        }

        fun sendAnalytics(
            action: String,
            subcategory: String,
            data: Map<String, Any>,
            params: Map<String, String>?
        ) {
            Analytics.getInstance().sendAnalytics(action, subcategory, data, params)
        }
    }

    /**
     * Every request method follows one pattern: create a builder on lordedexScope, set the work,
     * attach the error and success callbacks, and return the built Request. catch and complete are
     * attached in different orders across these methods.
     */
    override fun getPaymentCards(
        tryCache: Boolean,
        catch: (Error) -> Unit,
        complete: (List<CreditCard>) -> Unit
    ): Request = RequestBuilder<List<CreditCard>>(lordedexScope).apply {
        // tryCache is passed as the forceRefresh argument of the suspend getPaymentCards.
        action { getPaymentCards(tryCache) }
        catch(catch)
        complete(complete)
    }.build()

    override fun getCarsharingService(
        serviceId: Long,
        checkCache: Boolean,
        catch: (Error) -> Unit,
        complete: (Service?) -> Unit
    ): Request = RequestBuilder<Service?>(lordedexScope).apply {
        action { getCarsharingService(serviceId, checkCache) }
        complete(complete)
        catch(catch)
    }.build()

    override fun getNearestMarketByPosition(
        filterMarketPredicate: (Market) -> Boolean,
        position: LatLng,
        catch: (Error) -> Unit,
        complete: (NearestMarket) -> Unit
    ): Request = RequestBuilder<NearestMarket>(lordedexScope).apply {
        action { getNearestMarketByPosition(filterMarketPredicate, position) }
        catch(catch)
        complete(complete)
    }.build()

    override fun getStations(
        market: Market,
        profileMode: Customer.ProfileMode,
        catch: (Error) -> Unit,
        complete: (List<Station>) -> Unit
    ): Request = RequestBuilder<List<Station>>(lordedexScope).apply {
        action { getStations(market, profileMode) }
        complete(complete)
        catch(catch)
    }.build()


    /**
     * The flow's current state is turned into a Customer, or null when no customer is logged in.
     */
    override fun getLoggedInCustomer(): Customer? =
        loggedInCustomerFlow.value.loggedInCustomer()

    /**
     * ANONYMOUS covers every state that is not LoggedInCustomerState.
     */
    override fun getRole(): RoleResourceModel =
        if (isCustomerLoggedIn()) {
            RoleResourceModel.CUSTOMER
        } else {
            RoleResourceModel.ANONYMOUS
        }

    override fun isCustomerLoggedIn(): Boolean {
        // Only the type of the current state is checked; the customer data inside it is not
        // examined.
        return loggedInCustomerFlow.value is SdkCustomerState.LoggedInCustomerState
    }

    override fun getCurrentMarketIfAvailable(): Market? {
        return marketRepository.getCurrentMarketIfAvailable()
    }

    internal fun getDensityForDevice(): String {
        // density is the display scale factor, for example 2.0 on a screen at twice the baseline
        // density.
        val density = applicationContext.resources.displayMetrics.density

        // Branches are tested top to bottom and the ranges share endpoints, so a boundary value
        // goes to the higher bucket: 4.0 gives xxxhdpi, 2.5 gives xxhdpi, 2.0 gives xhdpi, 1.5
        // gives hdpi, 1.0 gives mdpi, and 0.75 falls to ldpi.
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

    internal fun getFacilityCache(): List<Facility> {
        // Element types are not checked by the cast. It throws if the cache returns null or a
        // value that is not a List.
        return facilityCache.get() as List<Facility>
    }

    override fun getFirebaseConfiguration(): FirebaseConfiguration {
        // Settings is returned as the FirebaseConfiguration, and this throws if settings were
        // never loaded.
        return settingsStateFlow.value
    }

    fun getHardwareManager(): HardwareManager {
        // Returns the instance that was built and initialised during construction.
        return hardwareManager
    }

    override fun getLatLng(): LatLng {
        // The last location held by the injected LocationUtil; sign-up rounds it and rental
        // analytics sends it.
        return locationUtil.latLng
    }

    internal suspend fun getMarketIdForConsentsAndPrivacyDocument(): Long? {
        // Passes the current login state and the location helper to the repository.
        return marketRepository.getMarketIdForConsentsAndPrivacyDocument(
            isCustomerLoggedIn(),
            locationUtil,
        )
    }

    override fun getMarketType(): MarketType {
        return marketRepository.getMarketType()
    }

    override fun getPasswordPolicy(): PasswordPolicy? {
        // Reads the password policy from the loaded settings. The policy may be null, and the call
        // throws if settings were never loaded.
        return settingsStateFlow.value.passwordPolicyResponse
    }

    override fun getRentalCache(): RentalCache {
        return rentalCache
    }

    internal fun getLordedexDatabase(): LordedexDatabase {
        return lordedexDatabase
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
        val request = RequestBuilder<Station>(lordedexScope)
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
        // The access code may be null, and complete runs only for a non-null code.
        val request = RequestBuilder<String?>(lordedexScope)
            .action { stationsRepository.getStationAccessCode(stationId, getRental()) }
            .complete { it?.let(complete) }
            .catch(function)
            .build()

        return request
    }

    override suspend fun getStations(market: Market, profileMode: Customer.ProfileMode): List<Station> {
        return stationsRepository.getStations(market, profileMode)
    }

    internal fun getVehicleLocationFeedbackCache(): Map<String, String> =
        if (vehicleLocationFeedbackCache.get() == null) {
            mapOf()
        } else {
            vehicleLocationFeedbackCache.get() as Map<String, String>
        }

    /**
     * Delegates to the callback logout with the same callbacks.
     */
    override fun logoutAndClearSettings(
        context: Context,
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: () -> Unit,
    ): Request = logout(context, function, complete)

    /**
     * Takes the URL from ApiGatewayUrlProvider.instance, not from the MICROSERVICE_BASE_URL config
     * value that hardwareManager uses.
     */
    fun microserviceBaseUrl(): String =
        ApiGatewayUrlProvider.instance.provideUrl()

    /**
     * context is ignored; this behaves the same as observeCustomer(catch, update).
     */
    override fun observeCustomer(
        context: Context,
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        update: (Customer) -> Unit,
    ) = authenticationManager.observeCustomer(function, update)

    /**
     * Target of the three-argument observeCustomerForVerificationStatus overload; the customer
     * manager provides the observable.
     */
    @Throws(OfflineModeException::class)
    override fun observeCustomerForVerificationStatus(
        function: (com.lordedex.api.interfaces.Error) -> Unit,
        update: (IdentityVerificationStatus) -> Unit,
    ) = customerManager.observeCustomerForVerificationStatus(function, update)
}
