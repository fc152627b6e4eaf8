package com.lordedex.api.impl.networking

import android.app.Application
import android.content.Context
import com.lordedex.api.GlobalConfig
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.data.network.managers.AuthenticationManager
import com.lordedex.api.data.network.managers.BusinessEntityManager
import com.lordedex.api.data.network.managers.CustomerManager
import com.lordedex.api.domain.userprofile.UpdateUserProfileModel
import com.lordedex.api.domain.verification.IdentityVerificationRepository
import com.lordedex.api.impl.networking.repository.AppRepository
import com.lordedex.api.impl.networking.repository.GeofencesRepository
import com.lordedex.api.impl.networking.repository.PaymentRepository
import com.lordedex.api.impl.networking.repository.PolicyDocumentsRepository
import com.lordedex.api.impl.networking.repository.TripActivityRepository
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.networking.repository.stations.StationsRepository
import com.lordedex.api.impl.requests.DefaultManagerRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.ActivatePromoCode
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.businesstobusiness.ApproverManager
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.utils.AuthenticationUtils
import com.lordedex.api.impl.utils.Expiration
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.TimeUntilExpiration
import com.lordedex.api.impl.utils.date.DateProvider
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.cache.generic.GenericCacheManager
import com.lordedex.api.interfaces.models.AppUpgradeRequirement
import com.lordedex.api.offline.objectcache.CarsharingServiceResponseCache
import com.lordedex.api.offline.objectcache.MarketCache
import com.lordedex.api.offline.objectcache.ServicesCache
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.ServerException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.Date

internal open class LordedexImpl constructor(
    internal val applicationContext: Application,
    internal val config: GlobalConfig
) :
    Lordedex {
    companion object {}

    enum class HttpResponse(val code: Int) {
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        SERVER_ERROR(500)
    }

    /**
     * Receives this while the instance is still being built. Properties declared below are not yet
     * initialised, so AuthenticationUtils must not call back into this object from its
     * constructor.
     */
    internal val authenticationUtils: AuthenticationUtils = AuthenticationUtils(this, applicationContext)
    private val analyticsHandler: AnalyticsHandler = AnalyticsHandler(config)
    private val servicesCache: ServicesCache = ServicesCache()
    private val dateProvider: DateProvider = DateProviderImpl()
    private val locationUtil: LocationUtil = LocationUtil
    private val carsharingServiceResponseCache = CarsharingServiceResponseCache()
    private val lordedexScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    private val marketCache: MarketCache = MarketCache()

    /**
     * Must stay below servicesCache, marketCache and carsharingServiceResponseCache, because
     * property initialisers run in declaration order.
     */
    private val marketRepository: MarketRepository = MarketRepository(
            carsharingServicesCache =  servicesCache,
            marketCache = marketCache,
            authenticationUtils = authenticationUtils,
            locationUtil = locationUtil,
            settings = settings,
            latLng = latLng,
            carsharingServiceResponseCache = carsharingServiceResponseCache,
            rentalCache = rentalCache)

    private val stationsRepository: StationsRepository = StationsRepository(authenticationUtils)

    private val genericCacheManager = GenericCacheManager(applicationContext)

    private val geofencesRepository = GeofencesRepository(authenticationUtils)

    private val tripActivityRepository: TripActivityRepository = TripActivityRepository(authenticationUtils)

    private val policyDocumentsRepository: PolicyDocumentsRepository = PolicyDocumentsRepository(authenticationUtils)

    private val identityVerificationRepository: IdentityVerificationRepository = IdentityVerificationRepository(authenticationUtils)

    private val paymentRepository: PaymentRepository = PaymentRepository(authenticationUtils = authenticationUtils)

    /**
     * The callback runs only after construction, so it may use marketRepository and rentalCache.
     * The steps run in order: enable analytics, report the current rental, force-reload the
     * market, then show the store rating prompt.
     */
    private val authenticationManager = AuthenticationManager(httpHelper = NetworkComponentCache.getHttpHelper(),
        locationUtil = locationUtil,
        analyticsHandler = analyticsHandler,
        authenticationUtils = authenticationUtils,
        onAuthModeVerificationSuccessful = { context ->
            initializeFirebaseEnableAnalytics()
            sendRentalAnalytics(rentalCache.rental)
            marketRepository.forceLoadMarketAsync(context)
            NotificationUtil.showNotificationWithRating(context, config.onStoreRatingPrompted())
        })

    private val customerManager = CustomerManager(authenticationUtils, NetworkComponentCache.getHttpHelper())

    private lateinit var businessEntityManager: BusinessEntityManager

    private lateinit var appRepository: AppRepository

    /**
     * Must be assigned before shouldUpgradeApp first runs. Reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var appUpgradeRequirement: Expiration<out AppUpgradeRequirement>

    /**
     * Server logout runs first. If it throws, the local rental, market and service caches are left
     * untouched.
     */
    override suspend fun logout(context: Context) {
        authenticationManager.logOut(context)
        rentalCache.clear()
        marketCache.clear()
        servicesCache.clear()
        carsharingServiceResponseCache.clear()
    }

    /**
     * Silently skipped when no customer is logged in.
     */
    private fun sendRentalAnalytics(rental: Rental) {
        val customer: Customer = loggedInCustomer ?: return
        analyticsHandler.sendRentalAnalytics(latLng, customer, rental)
    }

    /**
     * Builds a request that runs on lordedexScope (Dispatchers.Default). Carsharing.create runs
     * before analytics initialisation, and errors from either reach the supplied catch callback.
     */
    internal fun create(`catch`: (Error) -> Unit, complete: () -> Unit): Request {
        val empty = RequestBuilderEmpty(lordedexScope)
        empty.action {
            Carsharing.create(this@LordedexImpl, analyticsHandler, applicationContext)
            try {
                initializeFirebaseEnableAnalytics()
            } catch (e: ServerException) {
                // An unauthorized or forbidden session drops the stored token and retries once; other errors are rethrown
                val authError = e.httpErrorCode?.let { httpErrorCode ->
                    val code = httpErrorCode.toInt()
                    // The let yields Unit, which is non-null, only for a 401 or 403. Any other
                    // HTTP code is rethrown at once, so authError stays null only when the
                    // exception carries no HTTP code.
                    if (code != HttpResponse.UNAUTHORIZED.code && code != HttpResponse.FORBIDDEN.code) {
                        throw e
                    }
                }
                // With no HTTP code, the SDK error code decides. Anything other than
                // SdkErrorCode.UNAUTHORIZED propagates to the request's catch handler.
                if (authError == null && e.errorCode != SdkErrorCode.UNAUTHORIZED) {
                    throw e
                }
                authenticationUtils.clearAuthorizationToken(applicationContext)
                // This second attempt is outside the try, so if it fails too, the error goes to
                // the catch handler with no further retry.
                initializeFirebaseEnableAnalytics()
            }
            // Registered after initialisation succeeds, so any later auth-expiry signal also drops
            // the stored token.
            AuthenticationExpiredReceiver.addInternalAuthObserver {
                authenticationUtils.clearAuthorizationToken(applicationContext)
            }
        }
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
     * The verification switch and mode come from the current settings, so the resend follows
     * whatever channel settings select.
     */
    override suspend fun resendActivationCode() = customerManager.resendActivationCode(settings.customerVerificationEnabled,
            settings.customerVerificationMode)

    /**
     * The device locale is sent along, as it is for the mailing address and profile updates.
     */
    override suspend fun orderRfidCard(rfidPaymentCardToken: String) = customerManager.orderRFIDCard(rfidPaymentCardToken, locationUtil.localeString)

    override suspend fun registerFcmTokenForCustomer(fcmToken: String) = customerManager.registerFcmTokenForCustomer(fcmToken)

    override suspend fun updateMailingAddress(addressId: String) = customerManager.updateMailingAddress(addressId, locationUtil.localeString)

    override suspend fun updateProfile(updateUserProfileModel : UpdateUserProfileModel) = customerManager.updateProfile(updateUserProfileModel, locationUtil.localeString)

    override suspend fun verifyAccount(token: String) = customerManager.verifyAccount(token)

    /**
     * Both arguments are nullable and passed through unchanged.
     */
    override suspend fun sendPasswordResetLink(email: String?, redirectionUri: String?) = customerManager.sendPasswordResetLink(email, redirectionUri)

    override suspend fun sendPrivacyDecisions(privacyDecisions: Map<PrivacyDocument, PrivacyDecision>) = policyDocumentsRepository.sendPrivacyDecisions(
            settings, privacyDecisions)

    override suspend fun sendPrivacyAgreements(privacyAgreements: List<PrivacyAgreement>) = policyDocumentsRepository.sendPrivacyAgreements(settings, privacyAgreements)

    override suspend fun uploadIdentityVerificationDocument(documentType: String, document: File) = identityVerificationRepository.uploadVerificationDocument(documentType,
            document)

    override suspend fun completeIdentityVerification() = identityVerificationRepository.completeVerification()

    override suspend fun createDriverLicense(
        driverLicenseNumber: String,
        driverLicenseExpiryDate: Date,
        dateOfBirth: Date,
        driverLicenseIssueState: String
    ) = customerManager.createDriverLicense(driverLicenseNumber, driverLicenseExpiryDate, dateOfBirth, driverLicenseIssueState)

    override suspend fun getBusinessEntity(inviteCode: String): BusinessEntity = businessEntityManager.getBusinessEntity(inviteCode)

    override suspend fun getBusinessEntityManagerList(): List<ApproverManager> = businessEntityManager.getBusinessEntityManagerList()

    override suspend fun updateBusinessEntityManger(request: DefaultManagerRequest) = businessEntityManager.updateBusinessEntityManger(request)

    override suspend fun saveCacheData(value: Any, clazz: Class<*>): Long = genericCacheManager.addCache(value, clazz)

    /**
     * The cast is unchecked because of type erasure. If the stored entry is of another type, the
     * ClassCastException appears where the caller uses the value, not here.
     */
    override suspend fun <T> getCacheData(identifiedId: Long, clazz: Class<T>): T = genericCacheManager.getCache(identifiedId, clazz) as T

    override suspend fun <T> getCacheForType(clazz: Class<T>): List<T> = genericCacheManager.getCacheForType(clazz)

    /**
     * Note the argument order: the manager takes value and class before the id.
     */
    override suspend fun <T> updateCacheData(identifiedId: Long, value: T, clazz: Class<T>) = genericCacheManager.updateCache(value, clazz, identifiedId)

    override suspend fun <T> clearCacheData(identifiedId: Long, clazz: Class<T>) = genericCacheManager.clearCache(identifiedId, clazz)

    override suspend fun <T> clearCacheForType(clazz: Class<T>) = genericCacheManager.clearCacheForType(clazz)

    override suspend fun clearGenericCacheTable() = genericCacheManager.clearGenericCacheTable()

    /**
     * Serves the cached requirement for fifteen minutes. After it expires, the next call fetches a
     * fresh one and restarts the window.
     */
    override suspend fun shouldUpgradeApp(): AppUpgradeRequirement = if (appUpgradeRequirement.isExpired) {
        appUpgradeRequirement = Expiration(appRepository.fetchAppUpgradeRequirement(), TimeUntilExpiration.FIFTEEN_MINUTES, dateProvider)
        appUpgradeRequirement.data
    } else {
        appUpgradeRequirement.data
    }

    override suspend fun getCarsharingService(serviceId: Long): Service = marketRepository.getCarsharingService(serviceId)

    override suspend fun getCarsharingServices(): Set<Service> = marketRepository.getCarsharingServices()

    override suspend fun getCarsharingServicesForMarket(market: Market): Set<Service> = marketRepository.getCarsharingServicesForMarket(market)

    override fun clearCurrentMarket() {
        marketRepository.clearCurrentMarket()
    }

    override fun clearMarketsCache() {
        marketRepository.clearMarketsCache()
    }

    override fun clearGeofences() {
        geofencesRepository.clearGeofences()
    }

    override fun getCachedStations(): List<Station> = stationsRepository.getCachedStations()

    override suspend fun getPaymentCard(guid: String) = paymentRepository.getPaymentCard(guid)

    override suspend fun getPaymentCards() = paymentRepository.getPaymentCards()

    override suspend fun activatePromoCode(promoCode: String) = customerManager.activatePromoCode(promoCode)

    override suspend fun addPaymentCard(token: String, isPrimaryCard: Boolean, cardTag: CreditCard.CardTag): CreditCard = paymentRepository.addPaymentCard(token, isPrimaryCard, cardTag)

    /**
     * Takes a payment method id rather than a card token, unlike addPaymentCard.
     */
    override suspend fun addStripePaymentCard(
        paymentMethodId: String,
        isPrimaryCard: Boolean,
        cardTag: CreditCard.CardTag
    ): CreditCard {
        return paymentRepository.addStripePaymentCard(paymentMethodId, isPrimaryCard, cardTag)
    }

    override suspend fun markPaymentCardInUse(paymentCard: CreditCard) = paymentRepository.markPaymentCardInUse(paymentCard)

    override suspend fun deletePaymentCard(paymentCard: CreditCard) = paymentRepository.deletePaymentCard(paymentCard)

    override fun checkLocationPermission(context: Context) = LocationUtil.checkLocationPermission(context)
}
