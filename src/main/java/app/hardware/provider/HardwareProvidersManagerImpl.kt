/*
 * Implements BleAnalyticsReporter mostly by handing each call to the vendor object that
 * hardwareProviders.getVendorSetting returns. When that object is missing, the call does nothing,
 * except the two connect paths, which report an error. reportSession is the setup step: it builds
 * the HTTP client, registers a provider per requested vendor in the shared ProviderRegistry,
 * starts each vendor's firmware sync, and wires the shared listeners and cache into the registered
 * providers. flushReports and reportError share a companion helper that drives every registered
 * provider concurrently and reports once all of them finish.
 */
package app.hardware.provider

import android.content.Context
import app.analytics3.BluetoothStateListener
import app.analytics3.BluetoothStateListeners
import ble.BleError
import app.bluetooth.callbacks.ContinentalAccmProvider
import app.bluetooth.connection.BleConnectionListener
import app.bluetooth.connection.BleConnectionListeners
import app.device.BleAnalyticsReporter
import app.selralin.comm.SelralinHardwareProvider
import app.hardware.HardwareSdkImpl
import app.hardware.errors.HardwareError
import app.exceptions.HardwareException
import app.hardware.registry.ProviderRegistry
import app.mensa.MensaHardwareProvider
import com.lordedex.api.impl.utils.RetrofitClient.AddContentLengthHeaderInterceptor
import app.callebex.CalleBexHardwareProvider
import hardware.VendorInfo
import telsalin.TelsaLinHardwareProvider
import com.lordedex.api.analytics.hardwareanalytics.HardwareAnalyticsImpl
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import fifteen.impl.ProviderFactory
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import location4.LocationTaskListener
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class HardwareProvidersManagerImpl(
  private val context: Context,
  private val hardwareProviders: LocationTaskListener,
) : BleAnalyticsReporter {

  /**
   * Set on the first reportSession call and reused afterwards, so later calls keep the first
   * baseEndpoint and the first debug logging level.
   */
  private lateinit var retrofit: Retrofit

  /**
   * False both when the vendor has no setting and when its device reports not connected.
   */
  override fun hasPendingReport(vendor: VendorInfo): Boolean {
    return hardwareProviders.getVendorSetting(vendor)?.isBleConnected() ?: false
  }

  /**
   * Fails with HARDWARE_FAILED_TO_INITIALIZE through onError when the vendor has no setting, so
   * the caller always hears back in that case.
   */
  override fun reportConnected(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean) {
    hardwareProviders.getVendorSetting(vendor)?.reconnectDevice(identifier, onSuccess, onError, invalidated) ?: kotlin.run {
      onError.invoke(BleError(HardwareException(HardwareError.HARDWARE_FAILED_TO_INITIALIZE), null))
    }
  }

  /**
   * If the vendor has no setting, neither callback runs and the caller is never answered.
   */
  override fun reportFailure(vendor: VendorInfo, onError: (BleError) -> Unit, onSuccess: () -> Unit) {
    hardwareProviders.getVendorSetting(vendor)?.scanForDevices(onSuccess, onError)
  }

  override fun reportDisconnect(vendor: VendorInfo) {
    hardwareProviders.getVendorSetting(vendor)?.disconnectAll()
  }

  /**
   * Uses the helper with a null identifier, so each provider only registers callbacks. Once all
   * succeed, it disconnects the device of the first registered provider and then calls onSuccess.
   * Errors, including an empty registry, go straight to onError.
   */
  override fun flushReports(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
    authenticateDeauthenticateImpl(identifier = null, token = null, onSuccess = {
      ProviderRegistry.getProviders().firstOrNull()?.disconnectDevice()
      onSuccess.invoke()
    }, onError = onError)
  }

  /**
   * Passes the command to unlockDevice unchanged. When the vendor has no setting, nothing runs,
   * not even a callback.
   */
  override fun reportCommand(identifier: Long, vendor: VendorInfo, command: String, `catch`: (BleError) -> Unit, complete: () -> Unit) {
    hardwareProviders.getVendorSetting(vendor)?.unlockDevice(identifier, command, `catch`, complete)
  }

  override fun reportSession(
    managers: ArrayList<VendorInfo>,
    baseEndpoint: String,
    environmentToken: String,
    debug: Boolean,
    client: HardwareAnalyticsImpl,
    cache: HardwareSDKCacheManager,
    onError: (BleError) -> Unit,
    onSuccess: () -> Unit,
  ) {
    // Builds the client with a 5 second connect timeout and a 30 second read timeout, and logs
    // full bodies only when debug is set. It uses Gson that writes NaN and Infinity, and it adds
    // the scalars converter ahead of Gson so String bodies stay raw. validateEagerly makes service
    // interfaces be checked when they are created rather than on first call.
    if (!::retrofit.isInitialized) {
      val builder = OkHttpClient().newBuilder()
      val gsonBuilder = GsonBuilder()
      gsonBuilder.serializeSpecialFloatingPointValues()
      val gson = gsonBuilder.create()
      builder.addInterceptor(AddContentLengthHeaderInterceptor())
      val loggingInterceptor = HttpLoggingInterceptor()
      loggingInterceptor.level = if (debug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
      builder.addInterceptor(loggingInterceptor)
      builder.connectTimeout(5L, TimeUnit.SECONDS)
      builder.readTimeout(30L, TimeUnit.SECONDS)
      val httpClient = builder.build()
      val retrofitBuilder = Retrofit.Builder()
      retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create())
      retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
      retrofitBuilder.baseUrl(baseEndpoint)
      retrofitBuilder.client(httpClient)
      retrofitBuilder.validateEagerly(true)
      retrofit = retrofitBuilder.build()
    }

    // Example: for [MENSA, OTHER], MENSA is registered and synced, and OTHER is skipped entirely.
    // A vendor listed twice has register and syncFirmware called twice.
    managers.forEach { manager ->
      when (manager) {
        VendorInfo.CALLEBEX -> ProviderRegistry.register(VendorInfo.CALLEBEX, CalleBexHardwareProvider.getInstance(context, client))
        VendorInfo.MENSA -> ProviderRegistry.register(VendorInfo.MENSA, MensaHardwareProvider.getInstance(context, client))
        VendorInfo.SELRALIN -> ProviderRegistry.register(VendorInfo.SELRALIN, SelralinHardwareProvider.getInstance(context, client))
        VendorInfo.INVERS_TELSALIN -> ProviderRegistry.register(VendorInfo.INVERS_TELSALIN, TelsaLinHardwareProvider.FACTORY(context, client))
        VendorInfo.TELTONIKA_FM -> ProviderRegistry.register(VendorInfo.TELTONIKA_FM, HardwareSdkImpl.getInstance(context, client))
        VendorInfo.CONTINENTAL_ACCM -> ProviderRegistry.register(VendorInfo.CONTINENTAL_ACCM, ContinentalAccmProvider.getInstance(context, client))
        VendorInfo.FIFTEEN_ZOOV -> ProviderRegistry.register(VendorInfo.FIFTEEN_ZOOV, ProviderFactory(context, client))
        VendorInfo.OTHER -> Unit
      }
      // The same onError and onSuccess are handed to each vendor's syncFirmware, so with several
      // vendors the caller may be called back more than once. A vendor without a setting is
      // skipped without any callback.
      if (manager != VendorInfo.OTHER) {
        hardwareProviders.getVendorSetting(manager)?.syncFirmware(
          retrofit,
          baseEndpoint,
          environmentToken,
          debug,
          onError,
          onSuccess
        )
      }
    }
    // Both listeners look up the registry when an event arrives, so connection and Bluetooth-state
    // changes reach providers registered later as well. Each reportSession call adds another pair.
    BleConnectionListeners.listeners.add(BleConnectionListener(BleConnectionWatcher.instance))
    BluetoothStateListeners.listeners.add(BluetoothStateListener(BleStatusNotifier.instance))
    // Only providers registered at this moment get the cache manager from here.
    ProviderRegistry.getProviders().forEach { provider -> provider.setCacheManager(cache) }
  }

  /**
   * Returns an empty map when the vendor has no setting.
   */
  override fun getReportProperties(vendor: VendorInfo): Map<String, String> {
    return hardwareProviders.getVendorSetting(vendor)?.getDeviceProperties() ?: emptyMap()
  }

  /**
   * Same fallback as reportConnected, but it goes through connectDevice instead of
   * reconnectDevice.
   */
  override fun reportRetry(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean) {
    hardwareProviders.getVendorSetting(vendor)?.connectDevice(identifier, onSuccess, onError, invalidated) ?: kotlin.run {
      onError.invoke(BleError(HardwareException(HardwareError.HARDWARE_FAILED_TO_INITIALIZE), null))
    }
  }

  /**
   * authToken becomes the helper's identifier, so every registered provider is paired using
   * authToken and token.
   */
  override fun reportError(authToken: String, token: String, complete: () -> Unit, `catch`: (BleError) -> Unit) {
    authenticateDeauthenticateImpl(authToken, token, complete, `catch`)
  }

  /**
   * Fire-and-forget: there are no callbacks, so a missing vendor setting goes unnoticed by the
   * caller.
   */
  override fun reportEvent(identifier: Long, vendor: VendorInfo, sessionIdentifier: String, action: String) {
    hardwareProviders.getVendorSetting(vendor)?.sendCommand(identifier, sessionIdentifier, action)
  }

  /**
   * Silent when the vendor has no setting; neither callback runs.
   */
  override fun reportUnlock(vendor: VendorInfo, bluetoothEventId: String, `catch`: (BleError) -> Unit, onSuccess: () -> Unit) {
    hardwareProviders.getVendorSetting(vendor)?.readDeviceInfo(bluetoothEventId, `catch`, onSuccess)
  }

  /**
   * Silent when the vendor has no setting; neither callback runs.
   */
  override fun reportStart(vendor: VendorInfo, onError: (BleError) -> Unit, onSuccess: () -> Unit) {
    hardwareProviders.getVendorSetting(vendor)?.startObserving(onSuccess, onError)
  }

  /**
   * Only providers registered at this moment receive the callback; providers registered afterwards
   * are not subscribed here.
   */
  override fun observeBleConnection(callback: (Boolean) -> Unit) {
    ProviderRegistry.getProviders().forEach { provider -> provider.observeBleConnection(callback) }
  }

  companion object {

    // Pairs every registered provider when an identifier is given, otherwise only registers their callbacks.
    private fun authenticateDeauthenticateImpl(identifier: String?, token: String?, onSuccess: () -> Unit, onError: (BleError) -> Unit) {
      val providers = ProviderRegistry.getProviders()
      // With an empty registry nothing is launched, and onError is called right away on the
      // caller's thread.
      if (providers.isNotEmpty()) {
        // A provider error resumes its continuation with an exception, which reaches this handler.
        // A BleError is passed on unchanged and anything else is wrapped, and the handler runs off
        // the main thread, unlike onSuccess.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> onError(e as? BleError ?: BleError(e)) }) {
          // Starts one async per provider, all running at once. Each one suspends until that
          // provider calls either its success or its error callback.
          val jobs = providers.map { provider ->
            async {
              suspendCoroutine<Unit> { continuation ->
                identifier?.let {
                  provider.pairDevice(it, token, {
                    continuation.resume(Unit)
                  }, { error ->
                    continuation.resumeWithException(error)
                  })
                } ?: provider.registerCallbacks({
                  continuation.resume(Unit)
                }, { error ->
                  continuation.resumeWithException(error)
                })
              }
            }
          }
          if (jobs.isNotEmpty()) {
            // Rethrows the first failure and cancels the rest, so onSuccess runs only when every
            // provider succeeded.
            jobs.awaitAll()
          }
          // onSuccess is switched onto the Android main thread.
          withContext(Dispatchers.Main) { onSuccess.invoke() }
        }
        return
      }
      onError.invoke(BleError(Exception("No providers found"), null))
    }
  }
}
