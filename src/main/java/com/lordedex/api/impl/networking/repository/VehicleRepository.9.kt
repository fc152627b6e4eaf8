package com.lordedex.api.impl.networking.repository

import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.ble.impl.FallbackHandlerImpl
import com.lordedex.api.ble.interfaces.FallbackHandler
import com.lordedex.api.data.network.services.RentalApiService
import com.lordedex.api.data.network.services.ScheduleRentalsApiService
import com.lordedex.api.data.network.services.VehicleApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.PaginatedVehicleTypeObservable
import com.lordedex.api.impl.cache.condition.VehicleConditionDao
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.cache.condition.VehicleConditionEntity
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.observables.paginated.vehicledocuments.PaginatedVehicleDocumentsObservableFactory
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

internal class VehicleRepository constructor(

  impl: LordedexImpl,
  private val rentalService: RentalApiService,
  private val scheduleRentalService: ScheduleRentalsApiService,
  private val vehicleService: VehicleApiService,
  analytics: AnalyticsHandler,
  fallbackHandler: FallbackHandler = FallbackHandlerImpl.getInstance(analytics),
  private val paginatedVehicleDocumentsObservableFactory: PaginatedVehicleDocumentsObservableFactory =
      PaginatedVehicleDocumentsObservableFactory(vehicleService),

  private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
  val cachingStrategy: CachingStrategy = CachingStrategy
) {

  private val lordedexImpl = impl
  /**
   * Entries are never removed in this class.
   */
  private var cachedVehicleTypesPerMarket: MutableMap<Long, List<VehicleType>> = mutableMapOf()
  private lateinit var vehicleConditionDao: VehicleConditionDao

  /**
   * Returns the stored condition when one exists, so the network is only asked on a miss.
   */
  internal suspend fun fetchVehicleConditionData(vehicleId: Long, locale: String): VehicleConditionDetails {
    val cached = vehicleConditionDao.getVehicleCondition(vehicleId)
    if (cached != null) {
      return VehicleConditionDetails.from(cached.updatedData)
    }
    val networkResponse = try {
      withTimeout(TimeoutPolicy.RELAXED.timeout) {
        vehicleService.getVehicleConditionData(vehicleId, locale).await()
      }
    } catch (e: Exception) {
      Timber.d(e, "Facing exception")
      when (e) {
        is HttpException -> {
          val error = cachingStrategy.handleHttpException(e)
          throw error
        }
        is TimeoutCancellationException, is IOException -> {
          Timber.d("Marking network unreliable")
          cachingStrategy.checkNetwork()
          throw e
        }
        else -> throw e
      }
    }
    val rental = lordedexImpl.getRental()
    val vehicleCondition = VehicleConditionEntity(
        rental?.id ?: 0,
        vehicleId,
        networkResponse,
        false
    )
    // Stored before returning, so the next call for this vehicle is served from the stored copy.
    vehicleConditionDao.addVehicleCondition(vehicleCondition)
    return VehicleConditionDetails.from(networkResponse)
  }

  suspend fun getVehicleTypes(marketId: Long?, vehicleCategory: Vehicle.VehicleCategory): List<VehicleType> {
    // Without a market there is no cache key, so the per-market cache is bypassed.
    if (marketId == null) {
      return getVehicleTypes(vehicleCategory, false)
    }

    val vehicleTypesAtMarket = cachedVehicleTypesPerMarket[marketId]
    if (vehicleTypesAtMarket != null) {
      return vehicleTypesAtMarket
    } else {
      val vehicleTypesObservable = PaginatedVehicleTypeObservable(
          this,
          marketId,
          vehicleCategory)
      // Loads every page before caching, so a market's entry always holds its complete list.
      val vehicleTypeList = vehicleTypesObservable.allSync()
      cachedVehicleTypesPerMarket[marketId] = vehicleTypeList
      return vehicleTypeList
    }
  }

  companion object {
  }
}
