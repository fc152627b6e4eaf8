package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.cache.damage.DamageInfoCacheManager
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.impl.responses.fuelcard.FuelCard
import com.lordedex.api.impl.responses.multiday.MultiDayPricingPackage
import com.lordedex.api.impl.utils.GsonUtil
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.findCarsharingService
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

/**
 * Wraps vehicle-related requests in a relaxed timeout and routes failures through the caching
 * strategy, which also keeps the in-memory vehicle type lists.
 */
internal class VehicleRepository(private val lordedexImpl: LordedexImpl) {

    private var cachedVehicleTypes: List<VehicleType>? = null

    private val cachingStrategy = CachingStrategy(
        lordedexImpl = lordedexImpl,
        dao = lordedexImpl.lordedexDatabase.throwableDao(),
        networkCallback = lordedexImpl.networkCallback,
    )

    private var cachedVehicleTypesPerMarket: Map<Long, List<VehicleType>>? = null

    private val scope = requireNotNull(CoroutineScope(lordedexImpl.lordedexOptions.coroutineDispatcher))

    internal var damageInfoCacheManager: DamageInfoCacheManager = lordedexImpl.damageInfoCacheManager

    /**
     * Returns the field as it stands with no fetch, so callers get null until it has been set.
     */
    internal fun getCachedVehicleTypesPerMarket(): Map<Long, List<VehicleType>>? {
        return cachedVehicleTypesPerMarket
    }

    @Throws(SdkException::class)
    internal suspend fun getAvailableVehicleTypes(
        pageNumber: Long,
        pageSize: Long,
        startDate: Date?,
        endDate: Date?,
        stationId: String?,
        vehicleTypeId: String?,
        mode: Customer.ProfileMode?,
    ): Paginated<AvailableVehicleTypeDetail> {
        val strategy = cachingStrategy
        return try {
            // On expiry this throws TimeoutCancellationException, which the catch below treats
            // like an I/O failure.
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                networkOnlyAvailableVehicleTypes(
                    lordedexImpl = lordedexImpl,
                    cachingStrategy = cachingStrategy,
                    pageNumber = pageNumber,
                    pageSize = pageSize,
                    startDate = startDate,
                    endDate = endDate,
                    stationId = stationId,
                    vehicleTypeId = vehicleTypeId,
                    mode = mode,
                )
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // HTTP errors are passed to the strategy, and what it returns is thrown instead of
                // the raw Retrofit exception.
                throw strategy.handleHttpException(e)
            }
            // Timeouts and I/O failures mark the network as unreliable
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            // Any other exception is rethrown unchanged and does not trigger a network check.
            throw e
        }
    }

    internal fun getCachedVehicleTypes(): List<VehicleType>? {
        return cachedVehicleTypes
    }

    /**
     * Fetches damage locations, damage types and damage reports for the specified vehicle.
     *
     * @param vehicleId             Vehicle which the damage info is requested.
     * @param rentalId              Rental which the damage info is requested.
     * @param executeNetworkRequest Indicates if the damage info should be fetched from the network; otherwise it is read from the cache
     * @return [DamageInfo]
     */
    @Throws(SdkException::class)
    @Suppress("LongMethod")
    suspend fun getDamageInformation(
        vehicleId: Long,
        rentalId: Long?,
        executeNetworkRequest: Boolean,
    ): DamageInfo {
        return when (executeNetworkRequest) {
            false -> {
                // The cache is keyed by rental and vehicle, so an offline read without a rental
                // fails at once with the offline error.
                if (rentalId == null) {
                    throw SdkException(SdkErrorCode.NETWORK_OFFLINE_ERROR)
                }

                var cachedDamageInfo: DamageInfo? = null

                scope.launch(getExceptionHandler { }) {
                    // try to get damage info from the cache
                    val damageInfo = damageInfoCacheManager.getDamageInfo(
                        rentalId,
                        vehicleId,
                    )

                    // This is thrown inside the launched coroutine, so it reaches the exception
                    // handler, not the caller of this function.
                    if (damageInfo == null) {
                        throw SdkException(SdkErrorCode.NETWORK_OFFLINE_ERROR)
                    }
                    cachedDamageInfo = damageInfo
                }

                cachedDamageInfo ?: throw SdkException(SdkErrorCode.NETWORK_OFFLINE_ERROR)
            }

            else -> {
                // get damage info from network
                val locations = getDamageLocations().results
                // The three requests run one after another, and a failure in any of them skips the
                // save below.
                val types = getDamageTypes().results
                val damageReports = getDamageReports(vehicleId)
                val result = DamageInfo(
                    types = types,
                    locations = locations,
                    damageReports = damageReports,
                )

                // The result is saved under this vehicle and rental so that a later call with
                // executeNetworkRequest false can read it back.
                saveDamageInfo(
                    vehicleId = vehicleId,
                    rentalId = rentalId,
                    damageInfo = result,
                )

                result
            }
        }
    }

    @Throws(SdkException::class)
    suspend fun getFuelCards(vehicleId: Long): List<FuelCard> {
        val strategy = cachingStrategy
        // Get vehicle details and fuel cards in a single request.
        val vehicle: Vehicle = try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                networkOnlyFuelCards(lordedexImpl, this@VehicleRepository, vehicleId)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            // Timeouts and I/O failures mark the network as unreliable
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }

        // Update the vehicle details in the rental cache
        val rental = lordedexImpl.rental
        // The rental cache is only updated while a rental is held; otherwise the fuel cards are
        // returned without being stored.
        if (rental != null) {
            // The stored vehicle JSON is replaced with the fresh response before the fuel cards
            // are copied onto the rental's vehicle.
            rental.vehicleVal = GsonUtil.GSON.toJsonTree(vehicle, Vehicle::class.java)
            rental.vehicle?._fuelCards = vehicle.fuelCards
            // The rental is written back only after both fields have been set.
            lordedexImpl.rentalCache.set(rental)
        }

        return vehicle.fuelCards
    }

    /**
     * Returns the list of available multi-day pricing packages for a given vehicle
     * @param vehicle Requested Vehicle.
     */
    @Throws(SdkException::class)
    suspend fun getMultiDayPricingPackages(
        vehicle: Vehicle,
        multiDayServices: List<Service>,
    ): List<MultiDayPricingPackage> {
        // Use the carsharing service matching the vehicle's services; otherwise
        // fall back to the service with the lowest autoPickRank.
        val carsharingService = vehicle.services?.let { multiDayServices.findCarsharingService(it) }
        // If no service matches and multiDayServices is empty, service is null and that null is
        // passed on to the request.
        val service = carsharingService ?: multiDayServices.minByOrNull { it.autoPickRank }

        val strategy = cachingStrategy
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                networkOnlyMultiDayPricingPackages(
                    lordedexImpl = lordedexImpl,
                    cachingStrategy = strategy,
                    service = service,
                    vehicle = vehicle,
                )
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            // Timeouts and I/O failures mark the network as unreliable
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }
    }
}
