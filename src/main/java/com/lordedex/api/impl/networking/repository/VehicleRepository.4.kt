package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.PaginatedAvailableVehicleTypeDetailsObservable
import com.lordedex.api.impl.cache.condition.VehicleConditionDao
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.cache.damage.DamageInfoCacheManager
import com.lordedex.api.impl.events.firebase.VehicleFirebaseObservable
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.requests.DamageModelRequest
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.findCarsharingService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import java.util.Date

class VehicleRepository {
    private lateinit var lordedexImpl: LordedexImpl
    private lateinit var cachingStrategy: CachingStrategy
    private lateinit var vehicleMarkerObservableList: List<Observable?>
    private lateinit var vehicleConditionDao: VehicleConditionDao
    private lateinit var scope: CoroutineScope
    private lateinit var damageInfoCacheManager: DamageInfoCacheManager

    suspend fun getAvailableVehicleTypes(
        stationId: String,
        startDate: Date,
        endDate: Date,
        mode: Customer.ProfileMode?
    ): List<AvailableVehicleTypeDetail> {
        return PaginatedAvailableVehicleTypeDetailsObservable(
            this,
            stationId,
            startDate,
            endDate,
            mode
        ).all()
    }

    suspend fun fetchFinalMultiDayPrice(
        rentalHours: Double,
        vehicle: Vehicle,
        multiDayServices: List<Service>
    ): AvailableVehicleTypeDetail {
        // Falls back to the service with the lowest auto-pick rank
        val vehicleService = vehicle.services?.let { multiDayServices.findCarsharingService(it) }
            ?: multiDayServices.minByOrNull { it.autoPickRank }
        val timeout = TimeoutPolicy.RELAXED

        return try {
            // A timeout surfaces as TimeoutCancellationException and is handled below like an I/O
            // failure.
            withTimeout(timeout.timeout) {
                networkOnlyFetch(vehicleService, rentalHours, vehicle)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // HTTP errors are rethrown as whatever the caching strategy maps them to. Timeouts and
            // I/O errors first mark the network unreliable, then propagate unchanged. Anything
            // else, including outer cancellation, propagates unchanged.
            when (e) {
                is HttpException -> {
                    throw cachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    // Marks the network unreliable
                    cachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
    }

    suspend fun createVehicleMarkerObservables() {
        // When marker types are disabled, existing marker observables are left as they are.
        if (!lordedexImpl.settings.isVehicleMarkerTypeEnabled()) return

        // Earlier observables are disposed before new markers are requested, so old and new ones
        // do not both stay active.
        vehicleMarkerObservableList.forEach{
            it?.dispose()
        }
        // A failure here is only logged, so marker vehicle ids are still requested.
        try {
            getVehicleMarkersUrls()
        } catch (e: Exception) {
            Timber.e(e)
        }
        getVehicleMarkerTypesVehicleIds(fun(result: List<Long>) {
            val vehicleMarkerVehicleIds = result
            // With no marker vehicle ids, markers are paged by location; otherwise Firebase
            // markers are created for exactly those ids.
            if (vehicleMarkerVehicleIds.isEmpty()) {
                getLocationMarkerPaging(lordedexImpl.vehicleMarkerUrller, lordedexImpl.vehicleMarkerMetadata, scope)
            } else {
                getFirebaseMarkers(vehicleMarkerVehicleIds, scope)
            }
        })
    }

    fun createVehicleObservable(carsharingServices: Set<Service>) {
        VehicleFirebaseObservable.create(carsharingServices.map { it.id })
    }

    internal fun fetchVehicleConditionData(
        vehicleId: Long,
        locale: String,
        `catch`: (Error) -> Unit,
        complete: (VehicleConditionDetails) -> Unit
    ): Job {
        // Any failure goes to the catch callback through the handler, and complete runs on the
        // main dispatcher.
        return scope.launch(Dispatchers.IO + CoroutineExceptionHandler { context, throwable ->
            getExceptionHandler(`catch`).handleException(context, throwable)
        }) {
            val conditionDetails = fetchVehicleConditionData(vehicleId, locale)
            withContext(Dispatchers.Main) {
                complete(conditionDetails)
            }
        }
    }

    internal fun clearConditionsCacheForRental(rentalId: Long) {
        // Failures to clear the cache are only logged.
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }){
            vehicleConditionDao.deleteConditionsCacheForRental(rentalId)
        }
    }

    suspend fun createVehicleDamageReport(vehicleId: Long, damageLocationToDamageTypes: Map<DamageInfo.Location, DamageInfo.Type>) {
        // An empty map is rejected before anything is cached or sent.
        if(damageLocationToDamageTypes.isEmpty()) throw Exception("Empty list of damages")
        // While offline, damages are only cached for the current rental, and nothing is stored
        // when there is no rental. Errors, including a missing logged-in customer, reach a handler
        // with an empty callback.
        if(!NetworkAdapter.isOnline()){
            scope.launch(getExceptionHandler { }) {
                lordedexImpl.rental?.let {
                    damageInfoCacheManager.addNewDamages(it.id, vehicleId, lordedexImpl.loggedInCustomer!!.id, damageLocationToDamageTypes)
                }
            }
            return
        }
        val damageModelRequest = DamageModelRequest(vehicleId, damageLocationToDamageTypes)

        val damageReports = createDamageReport(damageModelRequest)

        // The update is sent only with an active rental and is launched, so the caller does not
        // wait for it.
        lordedexImpl.rental?.let{
            scope.launch {
                sendDamageReportUpdate(it, vehicleId, damageReports)
            }
        }
    }

    internal suspend fun deleteDamagePhotosByUuid(uuid: String) {
        lordedexImpl.damagePhotosDao.deleteByUuid(uuid)
    }
}
