package com.lordedex.api.impl.networking

import android.app.Application
import android.content.Context

import androidx.compose.animation.k_2

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.GlobalConfig
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.analytics.reporting.CrashReporter
import com.lordedex.api.ble.bluetooth.BluetoothManager
import com.lordedex.api.ble.receiver.BluetoothStateReceiver
import com.lordedex.api.data.database.LordedexDatabase
import com.lordedex.api.impl.events.firebase.rental.RentalFirebaseObservableFactory
import com.lordedex.api.impl.networking.repository.market.MarketOperationsHelper
import com.lordedex.api.impl.observables.AppAuthExpiredObservable
import com.lordedex.api.impl.observables.LocationObservable
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.utils.AppUpgradeVerifier
import com.lordedex.api.impl.utils.AuthenticationUtils
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.RetrofitClient
import com.lordedex.api.impl.utils.date.DateProvider
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.NetworkObservable
import com.lordedex.api.offline.NetworkObservablesManager
import com.lordedex.api.offline.objectcache.CarsharingServiceResponseCache
import com.lordedex.api.offline.objectcache.EndRentalWithoutNetworkCache
import com.lordedex.api.offline.objectcache.FacilityCache
import com.lordedex.api.offline.objectcache.RentalCache
import com.lordedex.api.offline.objectcache.ServicesCache
import com.lordedex.api.offline.objectcache.VehicleLocationFeedbackCache
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.error.exception.SdkException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

internal open class LordedexImpl(
    private val rentalCache: RentalCache,
    override val app: Application,
    private val crashReporter: CrashReporter,
    override val config: GlobalConfig,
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
    private val marketOperationsHelper: MarketOperationsHelper,
    private val bluetoothStateReceiver: BluetoothStateReceiver,
    private val dbObject: LordedexDatabase,
    private val firebaseUtil: FirebaseUtil = FirebaseUtil,
    private val endRentalWithoutNetworkCache: EndRentalWithoutNetworkCache
) : Lordedex {

    companion object {

        /**
         * Starts observing the status of bluetooth
         */
        @JvmStatic
        fun observeBluetooth(
            catch: (Error) -> Unit,
            update: (Boolean) -> Unit,
            bluetoothStateReceiver: BluetoothStateReceiver = BluetoothStateReceiver.getInstance(),
            bluetoothManager: BluetoothManager = BluetoothManager
        ): Observable = bluetoothStateReceiver.addObservable(catch, update)
            .apply { onStatusChange(bluetoothManager.isBluetoothEnabled) }

        /**
         * Checks if bluetooth is enabled
         */
        @JvmStatic
        fun isBluetoothEnabled(): Boolean = BluetoothManager.isBluetoothEnabled

        /**
         * Each call asks NetworkAdapter again and nothing is cached here. Two separate calls can
         * therefore disagree if connectivity changes between them.
         */
        fun isOffline(): Boolean = !NetworkAdapter.isOnline()

        fun isOnline(): Boolean = NetworkAdapter.isOnline()

        /**
         * Registers a callback that is invoked when the app authentication expires
         */
        fun observeAuthExpired(update: () -> Unit): AppAuthExpiredObservable =
            AuthenticationExpiredReceiver.addAppAuthObserver(update)

        /**
         * This overload's update also receives the LocationObservable, while the overload below
         * passes only the position. Kotlin chooses between them by the lambda's parameter count,
         * so a lambda literal needs an unambiguous parameter list.
         */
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

        fun sendAnalytics(subcategory: String) {
            Analytics.getInstance().sendAnalytics(subcategory)
        }

        fun sendAnalyticsError(action: String, subcategory: String, data: AnalyticsData) {
            Analytics.getInstance().sendAnalyticsError(action, subcategory, data)
        }

        fun sendAppEventAnalytics(action: String, subcategory: String, data: Map<String, Any>) {
            Analytics.getInstance().sendAppEventAnalytics(action, subcategory, data)
        }

        @Throws(SdkException::class)
        fun startLocation(context: Context) {
            LocationUtil.startLocation(context)
        }

        fun observeLocation(
            catch: (Error) -> Unit,
            update: (LatLng) -> Unit
        ): LocationObservable = LocationUtil.addObservable(catch, update)

        /**
         * These sendAnalytics overloads differ only in the data argument: none, an AnalyticsData,
         * or a raw map. Each overload accepts a null params map.
         */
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
     * MainScope pairs a SupervisorJob with Dispatchers.Main. Coroutines launched in it default to
     * the main thread, and one failing child does not cancel the others.
     */
    private val lordedexScope: CoroutineScope = MainScope()

    /**
     * Every request method follows one pattern: create a builder on lordedexScope, set the work,
     * attach the error and success callbacks, and return the built Request. catch and complete are
     * attached in different orders across these methods.
     */
    override fun getPaymentCards(
        tryCache: Boolean,
        catch: (Error) -> Unit,
        complete: (List<CreditCard>) -> Unit
    ): Request = k_2.d<List<CreditCard>>(lordedexScope).apply {
        action { getPaymentCards(tryCache) }
        catch(catch)
        complete(complete)
    }.build()

    override fun getCarsharingService(
        serviceId: Long,
        checkCache: Boolean,
        catch: (Error) -> Unit,
        complete: (Service?) -> Unit
    ): Request = k_2.d<Service?>(lordedexScope).apply {
        action { getCarsharingService(serviceId, checkCache) }
        complete(complete)
        catch(catch)
    }.build()

    override fun getNearestMarketByPosition(
        filterMarketPredicate: (Market) -> Boolean,
        position: LatLng,
        catch: (Error) -> Unit,
        complete: (NearestMarket) -> Unit
    ): Request = k_2.d<NearestMarket>(lordedexScope).apply {
        action { getNearestMarketByPosition(filterMarketPredicate, position) }
        catch(catch)
        complete(complete)
    }.build()

    override fun getStations(
        market: Market,
        profileMode: Customer.ProfileMode,
        catch: (Error) -> Unit,
        complete: (List<Station>) -> Unit
    ): Request = k_2.d<List<Station>>(lordedexScope).apply {
        action { getStations(market, profileMode) }
        complete(complete)
        catch(catch)
    }.build()

    /**
     * These are the standard HTTP status codes: 401 unauthorized, 403 forbidden and 500 internal
     * server error.
     */
    enum class HttpResponse(val code: Int) {
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        SERVER_ERROR(500)
    }
}
