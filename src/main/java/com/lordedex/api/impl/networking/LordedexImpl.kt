package com.lordedex.api.impl.networking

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

@Suppress("SpellCheckingInspection")
open class LordedexImpl(
    private val rentalCache: RentalCache,
    private val applicationContext: Application,
    crashReporter: CrashReporter,
    internal val config: GlobalConfig,
    private val retrofitClient: RetrofitClient,
    private val authenticationUtils: AuthenticationUtils,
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
    private val firebaseUtil: FirebaseUtil,
    private val endRentalWithoutNetworkCache: EndRentalWithoutNetworkCache
) : Lordedex {

    /**
     * Assigned outside the constructor; reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _settingsStateFlow: MutableStateFlow<Settings>

    /**
     * AuthenticationManager resets this to false through the clearHasInitializedServicesFlag
     * callback, so it may flip back after construction.
     */
    internal var initializedWithServices = false

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings or the whole
     * scope.
     */
    private val lordedexJob: CompletableJob = SupervisorJob()

    /**
     * Work launched here starts on the main thread unless it switches dispatcher. The same scope
     * is handed to MarketRepository.
     */
    private val lordedexScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + lordedexJob)

    /**
     * Shared with CustomerAuthenticationRepository below, so both see the same cached customer.
     */
    private val customerCache = CustomerCache(applicationContext)
    private val customerAuthenticationRepository =
        CustomerAuthenticationRepository(
            retrofitClient.client.create(CustomerAuthenticationService::class.java),
            customerCache
        )
    private val businessEntityRepository =
        BusinessEntityRepository(
            retrofitClient.client.create(BusinessEntityApiService::class.java)
        )

    /**
     * Starts logged out. AuthenticationManager, CustomerManager and BusinessEntityManager all
     * receive this same mutable flow, so a login or logout through any of them is seen by the
     * others.
     */
    private val _loggedInCustomerFlow =
        MutableStateFlow<SdkCustomerState>(SdkCustomerState.LoggedOutCustomerState)

    private val settingsRepository =
        SettingsRepository(
            retrofitClient.client.create(SettingsService::class.java),
            SettingsCache(applicationContext)
        )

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
                loggedInCustomerFlow = loggedInCustomerFlow,
            ),
            MarketOperationsHelper(),
            scope = lordedexScope
        )

    /**
     * The StationCache is created inline and owned only by this service.
     */
    private val stationsRepository =
        StationsRepository(
            StationsApiService(
                stationsCache = StationCache(applicationContext),
                stationInfoService =
                    retrofitClient.client.create(StationInfoApiService::class.java)
            )
        )

    /**
     * One instance is shared by CarsharingServiceRepository, GeofencesRepository and
     * AuthenticationManager. Property initializers run top to bottom, so those must stay declared
     * below this one.
     */
    private val carsharingServiceApiService =
        CarsharingServiceApiService(
            context = applicationContext,
            carsharingServicesApiService =
                retrofitClient.client.create(ServicesApiService::class.java),
            servicesCache = servicesCache,
            loggedInCustomerFlow = loggedInCustomerFlow,
            geofenceHelper = GeofenceHelperImpl
        )
    /**
     * Needs marketRepository to be assigned already, so it must stay declared after it. This gets
     * the injected MarketOperationsHelper, not the one MarketRepository builds.
     */
    private val carsharingServiceRepository =
        CarsharingServiceRepository(
            operationalInfoApiService = carsharingServiceApiService,
            marketRepository = marketRepository,
            marketOperationsHelper = marketOperationsHelper,
            firebaseObservableFactory = ServiceRegionFirebaseObservableFactory()
        )

    /**
     * Must come before hardwareManager, which takes it during its own construction.
     */
    private val genericCacheManager: GenericCacheManager =
        RoomGenericCacheManager.getInstance(
            dao = lordedexDatabase.generalCacheDao,
            analyticsHandler = analyticsHandler
        )

    /**
     * The cast throws if MICROSERVICE_BASE_URL is missing or not a String, and the !! throws if
     * there is no environment token; either one makes the whole constructor fail.
     */
    private val hardwareManager =
        HardwareManager(
            context = applicationContext,
            config = config,
            microServiceBaseUrl = config.getConfig("MICROSERVICE_BASE_URL") as String,
            environmentAuthToken = authenticationUtils.getEnvironmentAuthToken()!!,
            analyticsHandler = analyticsHandler,
            genericCacheManager = genericCacheManager
        ).apply {
            // Runs during construction, before the init block below has called Prefs.setup.
            initialize()
        }
    private val geofencesRepository =
        GeofencesRepository(
            retrofitClient.client.create(GeofencesApiService::class.java),
            carsharingServiceApiService,
            GeofenceHelperImpl
        )

    /**
     * One service proxy serves both the paginated factory and the repository.
     */
    private val tripActivityRepository = run {
        val tripActivityApiService = retrofitClient.client.create(TripActivityApiService::class.java)
        TripActivityRepository(
            PaginatedRentalObservableFactory(tripActivityApiService),
            tripActivityApiService
        )
    }

    /**
     * Receives this while construction is still running; properties declared further down
     * (paymentRepository, authenticationManager and the rest) are not yet assigned, and the init
     * block has not run.
     */
    private val policyDocumentsRepository = run {
        val privacyPolicyApiService = retrofitClient.client.create(PrivacyPolicyApiService::class.java)
        PolicyDocumentsRepository(
            privacyPolicyApiService,
            PaginatedPrivacyPolicyDocumentsObservableFactory(
                privacyPolicyApiService,
                marketRepository = marketRepository,
                locationUtil = locationUtil,
                loggedInCustomerFlow = loggedInCustomerFlow,
            ),
            PaginatedPrivacyOptionsObservableFactory(
                privacyPolicyApiService,
                marketRepository = marketRepository,
                locationUtil = locationUtil,
                loggedInCustomerFlow = loggedInCustomerFlow
            ),
            PaginatedPrivacyPolicyDocumentAgreementObservableFactory(
                privacyPolicyApiService
            ),
            this,
            loggedInCustomerFlow = loggedInCustomerFlow
        )
    }

    /**
     * Obtained through a method call, unlike damagePhotosDao, which is read as a property.
     */
    private val damageDao: DamageDao = lordedexDatabase.damageDao()

    private val damagePhotosDao: DamagePhotosDao = lordedexDatabase.damagePhotosDao

    /**
     * The store and the repository both get this during construction, so the same ordering rule
     * applies as for policyDocumentsRepository.
     */
    private val identityVerificationRepository: IdentityVerificationRepository = IdentityVerificationRepositoryImpl(
        identityVerificationStore = NewManualIdentityVerificationStore(lordedex = this),
        identityVerificationApiService = retrofitClient.client.create(
            IdentityVerificationApiService::class.java
        ),
        lordedex = this
    )

    private val paymentRepository =
        PaymentRepository(
            paymentApiService = retrofitClient.client.create(PaymentApiService::class.java),
            loggedInCustomerFlow = loggedInCustomerFlow,
            creditCardsCache = CreditCardsCache(applicationContext)
        )

    /**
     * Builds its own CustomerAuthenticationService proxy rather than sharing the one inside
     * customerAuthenticationRepository.
     */
    private val promoCodeRepository = PromoCodeRepository(
        retrofitClient.client.create(
            CustomerAuthenticationService::class.java
        )
    )

    /**
     * Must stay below hardwareManager and carsharingServiceApiService, which it takes as
     * arguments. The lambda writes initializedWithServices on this instance.
     */
    private val authenticationManager =
        AuthenticationManager(
            customerAuthenticationRepository = customerAuthenticationRepository,
            carsharingServiceOperationalInfoApiService = carsharingServiceApiService,
            authenticationUtils = authenticationUtils,
            hardwareManager = hardwareManager,
            _loggedInCustomerFlow = _loggedInCustomerFlow,
            crashReporter = crashReporter,
            analyticsHandler = analyticsHandler,
            firebaseUtil = firebaseUtil,
            clearHasInitializedServicesFlag = { initializedWithServices = false },
            lordedex = this
        )

    private val customerManager =
        CustomerManager(
            customerAuthenticationRepository = customerAuthenticationRepository,
            _loggedInCustomerFlow = _loggedInCustomerFlow
        )

    private var businessEntityManager =
        BusinessEntityManager(
            businessEntityRepository = businessEntityRepository,
            loggedInCustomerFlow = _loggedInCustomerFlow
        )

    private var analyticsRepository =
        AnalyticsRepository(retrofitClient.client.create(AnalyticsApiService::class.java))

    private var appRepository =
        AppRepository(
            retrofitClient.client.create(AppApiService::class.java),
            appUpgradeVerifier,
            dateProvider,
            locationUtil
        )

    /**
     * Reads and writes are forwarded to carsharingServiceRepository; the bound reference is
     * captured here, so that repository must be declared above.
     */
    override var servicesToShow by carsharingServiceRepository::servicesToShow

    private var appUpgradeRequirement: Expiration<AppUpgradeRequirement> =
        Expiration(AppUpgradeRequirement.None, TimeUntilExpiration.IMMEDIATE, dateProvider)

    /**
     * Declared after every property, so it runs only once all of the repositories and managers
     * above exist.
     */
    init {
        Prefs.setup(applicationContext)
        NetworkStateReceiver.start(applicationContext)
        // Registered on the application context, so the receiver follows the app's lifetime rather
        // than any single screen. ACTION_STATE_CHANGED fires when the Bluetooth adapter turns on
        // or off.
        applicationContext.applicationContext.registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override suspend fun activatePromoCode(promoCode: String) =
        promoCodeRepository.activatePromoCode(promoCode)

    /**
     * Passes this so the repository can reach the rest of the SDK while adding the card.
     */
    override suspend fun addPaymentCard(token: String, inUse: Boolean, tag: CreditCard.CardTag) =
        paymentRepository.addPaymentCard(this, token, inUse, tag)

}
