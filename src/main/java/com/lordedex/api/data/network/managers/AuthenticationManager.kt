/*
 * Runs the customer session lifecycle: each sign-in path first tears down any previous session,
 * calls the authentication repository, and stores the returned tokens or a multi-factor nonce. A
 * successful response then leads to a shared set of login actions, which loads the customer,
 * publishes it to the shared state flow, re-keys analytics and crash reporting, and authenticates
 * Firebase and the hardware manager. Logout undoes the same state in reverse. The state flow, the
 * service selection held by the carsharing service, and the tokens kept by the utility objects are
 * all shared. The stored token must be saved before the login actions run, because hardware
 * authentication reads it back.
 */
package com.lordedex.api.data.network.managers

import android.content.Context

import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.analytics.impl.responses.AnalyticsDeviceContext
import com.lordedex.api.analytics.reporting.CrashReporter
import com.lordedex.api.impl.cache.condition.VehicleConditionSyncHelper
import com.lordedex.api.impl.events.firebase.MutableFirebaseObservables
import com.lordedex.api.impl.events.firebase.customer.CustomerPropertiesFirebaseObservable
import com.lordedex.api.impl.events.firebase.customer.CustomerPropertiesFirebaseObserver
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.networking.applyParallelAndWait
import com.lordedex.api.impl.networking.runParallelAndWait
import com.lordedex.api.impl.networking.repository.carsharingservice.CarsharingServiceApiService
import com.lordedex.api.impl.networking.repository.customer.CustomerAuthenticationRepository
import com.lordedex.api.impl.requests.MFADeviceVerifyRequest
import com.lordedex.api.impl.requests.OauthAuthenticationRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.responses.Authentication
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.utils.AuthenticationUtils
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.loggedInCustomer
import com.lordedex.api.impl.utils.states.updateCustomer
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.models.AnalyticsEvent
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.ServerException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException

import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The Firebase helper defaults to its shared object, and the services-changed callback defaults to
 * doing nothing; the callback fires every time the service cache is reset, on both login and
 * logout.
 */
internal class AuthenticationManager(
  private val customerAuthenticationRepository: CustomerAuthenticationRepository,
  private val carsharingServiceApiService: CarsharingServiceApiService,
  private val authenticationUtils: AuthenticationUtils,
  private val hardwareManager: HardwareManager,
  private val customerStateFlow: MutableStateFlow<SdkCustomerState>,
  private val crashReporter: CrashReporter,
  private val analyticsHandler: AnalyticsHandler,
  private val firebaseUtil: FirebaseUtil = FirebaseUtil,
  private val onServicesChanged: () -> Unit = { /* no-op */ },
  private val lordedexImpl: LordedexImpl
) {

  private fun getLoggedInCustomer() = customerStateFlow.value.loggedInCustomer()

  private fun getMultiFactorNonce(context: Context): String? =
    authenticationUtils.getNonce(context)

  private fun initializeCustomerFirebaseObserver(context: Context) {
    CustomerPropertiesFirebaseObserver.init(context, customerStateFlow)
  }

  private fun isCustomerLoggedIn() = getLoggedInCustomer() != null

  // The order matters here because the customer is written to the state flow before the
  // observables are rebuilt, and the rebuild reads that customer's id for the rental observables.
  // Resetting the services first leaves servicesToShow null, so the vehicle observables are
  // recreated with an empty list. A customer retrieval error also clears the stored token through
  // a logout before it is rethrown; other SdkExceptions are rethrown without any logout.
  private suspend fun performLoginActions(context: Context) {
    try {
      Timber.d("Performing additional login actions")

      val customer = customerAuthenticationRepository.retrieveCustomer()

      customerStateFlow.value = SdkCustomerState.LoggedInCustomerState(customer)
      val id = customer.id

      resetServices()
      analyticsHandler.clearSentInitialDataFlag()
      analyticsHandler.sendInitialAnalytics(id)
      lordedexImpl.sendAnalyticsEvent(AnalyticsEvent.REGISTRATION_SIGN_IN_SELECTED, null)
      crashReporter.setCustomerId(id)

      firebaseUtil.authenticateFirebase(context)
      initializeCustomerFirebaseObserver(context)
      updateMutableObservables()

      // This reads the token that saveAuthResponse stored, so the call must follow it.
      hardwareManager.authenticate(authenticationUtils.getAuthorizationToken(context), id.toString())
      VehicleConditionSyncHelper.observeUpdates()
    } catch (sdkException: SdkException) {
      if (sdkException.errorCode == SdkErrorCode.CUSTOMER_RETRIEVAL_ERROR) {
        logOut(context)
      }

      throw sdkException
    }
  }

  // The server logout is attempted only when the hardware disconnect reports success and a token
  // is stored. A ServerException from the server is only logged, so the local cleanup below always
  // runs. The logged-out state is set before the observables are rebuilt, so the rental
  // observables come back without a customer id.
  private suspend fun performLogoutActions(context: Context) {
    Timber.d("Performing additional logout actions")
    val isDisconnectedFromHardware = hardwareManager.deAuthenticate()
    if (isDisconnectedFromHardware && authenticationUtils.getAuthorizationToken(context)
        .isNotEmpty()
    ) {
      try {
        customerAuthenticationRepository.logOut()
      } catch (serverException: ServerException) {
        Timber.d(serverException, "Server exception during logout %s", serverException.httpErrorCode)
      }
    }

    authenticationUtils.clearAuthorizationToken(context)
    analyticsHandler.clearCustomerIdAndPushBufferedEvents()
    crashReporter.clearCustomerId()
    resetServices()
    customerAuthenticationRepository.clearCustomerCache()
    customerStateFlow.value = SdkCustomerState.LoggedOutCustomerState
    firebaseUtil.clearToken(context)
    updateMutableObservables()
  }

  // This clears both the chosen services and the service cache, then notifies the listener so
  // dependent views can refresh.
  private fun resetServices() {
    carsharingServiceApiService.servicesToShow = null
    carsharingServiceApiService.cachedServices.clear()
    onServicesChanged.invoke()
  }

  // A non-blank nonce means the server asks for a second factor. The nonce is stored and
  // TWO_FACTOR_AUTHENTICATION_REQUIRED is thrown, so any tokens in the same response are not saved
  // and the caller's login actions never run. Null or blank token fields are skipped, which leaves
  // the previously stored values untouched.
  private fun saveAuthResponse(context: Context, authentication: Authentication) {
    if (authentication.nonce?.isNotBlank() == true) {
      Timber.d("Save device nonce")
      saveMultiFactorNonce(context, authentication.nonce)
      throw SdkException(SdkErrorCode.TWO_FACTOR_AUTHENTICATION_REQUIRED)
    }

    if (authentication.authorizationToken?.isNotBlank() == true) {
      Timber.d("Saving authorization token")
      authenticationUtils.setAuthorizationToken(context, authentication.authorizationToken)
    }

    if (authentication.firebaseToken?.isNotBlank() == true) {
      Timber.d("Save firebase auth token")
      firebaseUtil.setFirebaseAuthToken(context, authentication.firebaseToken)
    }
  }

  private fun saveMultiFactorNonce(context: Context, nonce: String) {
    authenticationUtils.setNonce(context, nonce)
  }

  // Both blocks run in parallel and the call waits for both. For example, with servicesToShow
  // holding services whose ids are a and b, every vehicle observable is recreated with the list
  // [a, b].
  private fun updateMutableObservables() {
    runParallelAndWait(
      {
        val rentalObservables =
          MutableFirebaseObservables.mutableRentalObservables
        if (isCustomerLoggedIn()) {
          rentalObservables.applyParallelAndWait { it.recreateObservable(getLoggedInCustomer()?.id!!) }
        } else {
          rentalObservables.applyParallelAndWait { it.recreateObservable() }
        }
      },
      {
        val vehicleObservables =
          MutableFirebaseObservables.mutableVehicleObservables
        val servicesToShow = carsharingServiceApiService.servicesToShow
        if (servicesToShow == null) {
          vehicleObservables.applyParallelAndWait { it.recreateObservable(emptyList()) }
        } else {
          val serviceIds = servicesToShow.toList()
            .map { it.id }
          vehicleObservables.applyParallelAndWait {
            it.recreateObservable(serviceIds)
          }
        }
      }
    )
  }

  // Any SdkException makes this return null, but only a retrieval error also logs the customer
  // out. Exceptions of other types propagate to the caller.
  suspend fun getCustomer(context: Context): Customer? {
    try {
      val customer = customerAuthenticationRepository.retrieveCustomer()
      customerStateFlow.updateCustomer(customer)
      return customer
    } catch (sdkException: SdkException) {
      if (sdkException.errorCode == SdkErrorCode.CUSTOMER_RETRIEVAL_ERROR) {
        logOut(context)
      }
    }

    return null
  }

  // The customer observable and the vehicle condition sync are disposed before the shared logout
  // steps run.
  suspend fun logOut(context: Context) {
    customerObservable?.dispose()
    VehicleConditionSyncHelper.dispose()
    performLogoutActions(context)
  }

  // Logging out first ensures that no token or customer from an earlier session survives. If a
  // second factor is required, saveAuthResponse throws, so neither the login actions nor the
  // device context upload run. The stored nonce is kept for verifyUserDevice or resendMfaCode.
  suspend fun login(context: Context, userEmail: String, password: String) {
    logOut(context)

    val uniqueDeviceId = analyticsHandler.getDeviceUUID(context)

    val authentication =
      customerAuthenticationRepository.login(userEmail, password, uniqueDeviceId)
    Timber.d("Login successful")
    saveAuthResponse(context, authentication)

    performLoginActions(context)
    sendDeviceContext(context)
  }

  // This follows the same flow as login, except that no device context is sent afterwards.
  suspend fun oauthLogin(
    context: Context,
    accessToken: String,
    refreshToken: String,
    provider: String
  ) {
    logOut(context)
    val authRequest = OauthAuthenticationRequest(accessToken, refreshToken, provider)

    val authentication = customerAuthenticationRepository.oauthLogin(authRequest)
    Timber.d("Oauth Login successful")
    saveAuthResponse(context, authentication)

    performLoginActions(context)
  }

  // The Authentication is rebuilt from the stored token, the Firebase token and the nonce. reAuth
  // hands it to the repository only as a lambda, so these values are read only when the repository
  // invokes it.
  private fun getCachedAuthentication(context: Context): Authentication {
    return Authentication(
      authenticationUtils.getAuthorizationToken(context),
      "",
      firebaseUtil.getFirebaseToken(context),
      getMultiFactorNonce(context)
    )
  }

  // A ServerException from the upload is logged and ignored, so a login that has already succeeded
  // is not failed by it.
  private suspend fun sendDeviceContext(context: Context) {
    val deviceContext = getDeviceContext(context)
    try {
      customerAuthenticationRepository.sendDeviceContext(deviceContext)
    } catch (serverException: ServerException) {
      Timber.d("Server returned 304")
    }
  }

  // This returns null when nobody is logged in. When the network is not reliable, the cached
  // customer is pushed to update at once, so the caller gets data before the Firebase-backed
  // observable produces anything.
  fun observeCustomer(
    `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
    update: (customer: Customer) -> Unit
  ): Observable? {
    return getLoggedInCustomer()?.let {
      if (!NetworkAdapter.isNetworkReliable()) {
        update(it)
      }
      CustomerPropertiesFirebaseObservable(it.id, `catch`, update)
    }
  }

  /**
   * Refreshes the stored authorization while online, then restores the session of the cached customer.
   */
  suspend fun reAuth(context: Context) {
    // While offline, the token refresh is skipped entirely. An empty stored token, a response with
    // a null token, or an UNAUTHORIZED error each end in a logout. Any other server error is
    // rethrown, which also skips the session restore below.
    if (NetworkAdapter.isOnline()) {
      val authorizationToken = authenticationUtils.getAuthorizationToken(context)
      if (authorizationToken.isEmpty()) {
        logOut(context)
      } else {
        try {
          val authentication = customerAuthenticationRepository.reAuth(
            authorizationToken
          ) { getCachedAuthentication(context) }
          if (authentication.authorizationToken != null) {
            saveAuthResponse(context, authentication)
          } else {
            logOut(context)
          }
        } catch (serverException: ServerException) {
          Timber.d(serverException, "Server exception during reAuth %s", serverException.httpErrorCode)
          when (serverException.errorCode) {
            SdkErrorCode.UNAUTHORIZED -> logOut(context)
            else -> throw serverException
          }
        }
      }
    }

    // The session is restored from the customer cache even after the logouts above. An
    // OfflineModeException from the cache lookup is treated as having no session and is swallowed.
    try {
      customerAuthenticationRepository.getCustomerFromCache()
      performLoginActions(context)
    } catch (offlineModeException: OfflineModeException) {
      Timber.d("No logged in customer on reAuth")
    }
  }

  // The callback API is turned into a suspend call that resumes with the first result. The
  // coroutine stays suspended if the callback never fires, and a second resume would throw
  // IllegalStateException.
  private suspend fun getDeviceContext(context: Context): AnalyticsDeviceContext {
    return suspendCoroutine { cont ->
      analyticsHandler.getDeviceContext(context) {
        cont.resume(it)
      }
    }
  }

  // This needs the nonce that a login requiring a second factor stored earlier; without it,
  // ERROR_VERIFYING_DEVICE is thrown and nothing is sent.
  suspend fun resendMfaCode(context: Context) {
    val mfaNonce = getMultiFactorNonce(context)
      ?: throw SdkException(SdkErrorCode.ERROR_VERIFYING_DEVICE)
    val params: HashMap<String, String> = hashMapOf("nonce" to mfaNonce)
    customerAuthenticationRepository.resendMfaCode(params)
  }

  // This sets deviceId on the caller's request object. If the created customer has no _id, the
  // method logs out and returns without an error. Otherwise it caches the new customer and logs in
  // with the same credentials; if that login throws, for example for a second factor, the
  // analytics event below is not sent.
  suspend fun signUp(context: Context, registrationUserInfoStepRequest: RegistrationUserInfoStepRequest) {
    logOut(context)
    registrationUserInfoStepRequest.also {
      it.deviceId = analyticsHandler.getDeviceUUID(context)
    }

    val newCustomer = customerAuthenticationRepository.createCustomer(registrationUserInfoStepRequest)
    if (newCustomer._id == null) {
      logOut(context)
      return
    }

    customerAuthenticationRepository.updateCustomerCache(newCustomer)

    login(context,
          registrationUserInfoStepRequest.email,
          registrationUserInfoStepRequest.password)
    lordedexImpl.sendAnalyticsEvent(AnalyticsEvent.REGISTRATION_SIGN_IN_SELECTED,
                                    null)
  }

  // The nonce is read before any state changes, so a missing nonce fails without logging anyone
  // out. Only performLogoutActions runs here, not logOut, so the observable and the sync helper
  // are not disposed. The nonce is cleared only after every step succeeds, so a failed
  // verification can be retried with it.
  suspend fun verifyUserDevice(context: Context, code: String) {
    val nonce = getMultiFactorNonce(context) ?: throw SdkException(SdkErrorCode.ERROR_VERIFYING_DEVICE)
    performLogoutActions(context)

    val verifyRequest = MFADeviceVerifyRequest(code, nonce)
    val auth = customerAuthenticationRepository.verifyUserDevice(verifyRequest)

    saveAuthResponse(context, auth)
    performLoginActions(context)
    sendDeviceContext(context)

    authenticationUtils.clearNonce(context)
  }

  // This is disposed at the start of every logOut; when it is null, the disposal is skipped.
  private var customerObservable: Observable? = null
}
