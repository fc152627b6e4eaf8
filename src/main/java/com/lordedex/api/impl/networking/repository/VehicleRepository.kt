/*
 * Collects the SDK's vehicle operations in one place: vehicle, pricing, damage, document and
 * marker requests against the vehicle service, in-memory caches for vehicle types, pricing and
 * marker URLs, DAO-backed storage for damage photos and vehicle conditions, Firebase observers for
 * vehicles, marker types and door status, and hardware lock and unlock with a fallback path when
 * BLE fails. Most network methods follow one pattern: the call runs inside withTimeout with the
 * relaxed policy, HTTP errors are replaced by the caching strategy's mapped exception, and
 * timeouts or I/O failures make it re-check the network before the original exception is rethrown.
 * Background work is launched in one supervisor-backed scope so a failed launch does not cancel
 * its siblings. Several public methods are thin entry points that hand this repository to
 * paginated observables.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.RequestBuilder
import android.net.Uri
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.ble.interfaces.FallbackHandler
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.RentalApiService
import com.lordedex.api.data.network.services.ScheduleRentalsApiService
import com.lordedex.api.data.network.services.VehicleApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.cache.condition.VehicleConditionDao
import com.lordedex.api.impl.cache.damage.DamageEntity
import com.lordedex.api.impl.cache.damage.DamageInfoCacheManager
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosEntity
import com.lordedex.api.impl.events.firebase.VehicleFirebaseObservable
import com.lordedex.api.impl.networking.CarsharingImpl
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.observables.paginated.vehicledocuments.PaginatedVehicleDocumentsObservableFactory
import com.lordedex.api.impl.requests.DamageModelRequest
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.PricingInfo
import com.lordedex.api.impl.responses.VehicleMarkerType
import com.lordedex.api.impl.responses.VehicleMarkerUrl
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.NetworkObservablesManager
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.action
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.error.exception.ServerException
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.HttpException
import timber.log.Timber
import com.lordedex.api.ble.impl.FallbackHandlerImpl
import com.lordedex.api.impl.PaginatedVehicleTypeObservable
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.cache.condition.VehicleConditionEntity
import com.lordedex.api.impl.responses.Vehicle
import kotlinx.coroutines.Dispatchers
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.lordedex.api.impl.events.firebase.MutableVehicleMarkerFirebaseObservable
import com.lordedex.api.impl.events.firebase.vehicle.SingleVehicleFirebaseObserver
import com.lordedex.api.impl.responses.Door
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.impl.v2.PaginatedVehicleMarkersObservable
import com.lordedex.api.interfaces.Error
import com.lordedex.api.utils.ClockProvider
import java.util.Date
import com.lordedex.api.impl.responses.Role
import kotlinx.coroutines.CoroutineExceptionHandler
import com.lordedex.api.impl.responses.VehicleCondition
import com.lordedex.api.impl.responses.VehicleConditionImagesResponse
import com.lordedex.api.impl.responses.VehicleConditionReportResponse
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.lordedex.api.impl.PaginatedAvailableVehicleTypeDetailsObservable
import com.lordedex.api.impl.responses.AvailableVehicleTypeDetail
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.utils.findCarsharingService
import kotlinx.coroutines.withContext
import com.lordedex.api.impl.responses.fuelcard.FuelCard
import com.lordedex.api.impl.responses.multiday.MultiDayPricingPackage
import com.lordedex.api.impl.utils.GsonUtil
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.utils.filterOnDemandServices
import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.impl.events.firebase.MutableFirebaseObservables
import com.lordedex.api.impl.events.firebase.MutableVehicleFirebaseObservable
import com.lordedex.api.impl.events.firebase.VehicleObservableCallbacks
import com.lordedex.api.impl.requests.VehicleConditionReportInternal
import com.lordedex.api.impl.utils.distanceTo
import com.lordedex.api.interfaces.VehicleManagerError
import com.lordedex.api.utils.error.errorcode.BleErrorCode
import com.lordedex.api.utils.error.exception.bluetooth.LockWhileEngineRunningException
import ble.BleError
import hardwareerrors.EngineRunningLockError
import android.util.SparseArray
import operations.DoorOperation
import java.util.concurrent.ConcurrentHashMap

/**
 * Only the lordedex implementation, the three API services and the analytics handler must be
 * supplied; the fallback handler, document observable factory, dispatcher and caching strategy
 * have defaults. The dispatcher is used only to build the scope below, and the default fallback
 * handler is the shared instance built from the same analytics handler.
 */
class VehicleRepository(
        internal val lordedexImpl: LordedexImpl,
        internal val rentalApiService: RentalApiService,
        internal val scheduleRentalsApiService: ScheduleRentalsApiService,
        internal val vehicleApiService: VehicleApiService,
        private val analyticsHandler: AnalyticsHandler,
        private val fallbackHandler: FallbackHandler = FallbackHandlerImpl.getInstance(analyticsHandler),
        private val paginatedVehicleDocumentsObservableFactory: PaginatedVehicleDocumentsObservableFactory =
            PaginatedVehicleDocumentsObservableFactory(vehicleApiService),
        dispatcher: CoroutineDispatcher = Dispatchers.Default,
        internal val cachingStrategy: CachingStrategy = CachingStrategy
) {
    /**
     * Read once when the repository is constructed and passed as the base URL to every vehicle
     * service call made here.
     */
    internal val microServiceBaseUrl = ApiGatewayUrlProvider.instance.provideUrl()

    // vehicles in given markets
    private var cachedVehicleTypesPerMarket: MutableMap<Long, List<VehicleType>?> = mutableMapOf()

    /**
     * Holds the list from the last uncached fetch in getVehicleTypes(vehicleCategory, useCache).
     * The list is stored without the category it was fetched for, so a read with useCache set
     * returns it whatever category is passed.
     */
    private var cachedVehicleTypes: List<VehicleType>? = null

    /**
     * Keyed by vehicle id; each entry carries the profile mode it was fetched for, which
     * getVehiclePricing compares before reusing it. initCache and refreshPricing swap in a new
     * empty map.
     */
    private var pricingCache: MutableMap<Long, PricingInfo> = mutableMapOf()

    /**
     * Filled by getVehicleMarkersUrls and searched by name in getVehicleMarkerUrl; entries are
     * appended, never removed here.
     */
    private var vehicleMarkerUrlList: MutableList<VehicleMarkerUrl> = mutableListOf()

    /**
     * Read by getVehicleMarkerUrl, which treats an absent key and a key mapped to null the same
     * way: both give a null URL.
     */
    internal var vehicleIdToMarkerMap: MutableMap<Long, VehicleMarkerType?> = mutableMapOf()

    /**
     * Every entry is disposed at the start of createVehicleMarkerObservables before new marker
     * observables are set up.
     */
    internal var vehicleMarkerObservableList: MutableList<Observable> = mutableListOf()

    /**
     * Taken from the database once at construction, so it is available to every condition method
     * without another lookup.
     */
    internal val vehicleConditionDao: VehicleConditionDao = lordedexImpl.getLordedexDatabase().vehicleConditionDao;

    /**
     * Holds the running condition sync so syncVehicleConditions can tell whether a loop is already
     * active and start at most one at a time.
     */
    private var vehicleConditionSyncJob: Job? = null

    private val vehicleRepositoryJob = SupervisorJob()

    /**
     * Every coroutine started in this scope is a child of vehicleRepositoryJob, so cancelling that
     * job stops them all. It is a SupervisorJob, so one failed child does not cancel the job or
     * its siblings.
     */
    internal val scope = CoroutineScope(vehicleRepositoryJob + dispatcher)

    /**
     * Assigned in the init block before any method can run, which is why it needs no initial
     * value.
     */
    internal var damageInfoCacheManager: DamageInfoCacheManager

    companion object {
        const val CONDITION_SYNC_DEFAULT_DELAY = 1000L
        const val CONDITION_SYNC_RETRY_DELAY = 30000L
        private const val TAG = "VehicleRepository"
        /**
         * A wildcard image type sent for every uploaded condition photo, whatever the file's
         * actual format.
         */
        private val DAMAGE_PHOTO_MEDIA_TYPE = "image/*".toMediaType()
        private const val DAMAGE_PHOTO_MULTIPART_KEY = "image"
    }

    /**
     * The online state is sampled once, at construction, and passed to the cache manager; later
     * connectivity changes reach this repository only through the network observable registered
     * below.
     */
    init {
        damageInfoCacheManager = DamageInfoCacheManager.getInstance(lordedexImpl.damageDao, NetworkAdapter.isOnline(),
                object : DamageInfoCacheManager.DamageInfoCacheManagerListener {
                    // Delivers results through the given callbacks instead of returning them: the
                    // fetch runs on this repository's scope and always goes to the network, since
                    // executeNetworkRequest is true.
                    override fun fetchDamageInfo(vehicleId: Long, rentalId: Long,
                            `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
                            complete: (DamageInfo) -> Unit) {
                        // The builder is set up with action, catch and complete before build is
                        // called, in that order.
                        val builder = RequestBuilder<DamageInfo>(scope)
                        builder.action { getDamageInformation(vehicleId, rentalId, true) }
                        builder.`catch`(`catch`)
                        builder.complete(complete)
                        builder.build()
                    }

                    // Only the new damages are sent; a data set with none calls complete at once
                    // without any request. For example, two new damages produce one request
                    // carrying two Damage entries with their location and type.
                    override fun submitDamageInfo(damageEntity: DamageEntity,
                            `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
                            complete: () -> Unit) {
                        val data = damageEntity.data
                        if (data.newDamages.isNotEmpty()) {
                            // The request starts from an empty map and each new damage is appended
                            // to its damages afterwards.
                            val request = DamageModelRequest(damageEntity.vehicleId, emptyMap())
                            for (report in data.newDamages) {
                                request.damages.add(DamageModelRequest.Damage(report.location, report.type))
                            }
                            val empty = RequestBuilderEmpty(scope)
                            empty.action { createDamageReport(request) }
                            empty.`catch`(`catch`)
                            empty.complete(complete)
                            empty.build()
                        } else {
                            // Nothing new to submit
                            complete()
                        }
                    }
                })
        // Once back online, start observing vehicles for the services shown
        NetworkObservablesManager.addObservable { online: Boolean ->
            if (online) {
                // When no services are known yet, nothing is created; going offline has no effect
                // here.
                lordedexImpl.servicesToShow?.let { services ->
                    VehicleFirebaseObservable.create(services.map { it.id })
                }
            }
        }
    }

    /**
     * Returns the reports the server created. On failure an HTTP error is replaced by the caching
     * strategy's mapped exception, a timeout or I/O error triggers checkNetwork and is rethrown
     * unchanged, and anything else is rethrown as is.
     */
    internal suspend fun createDamageReport(damageModelRequest: DamageModelRequest): List<DamageInfo.Report> {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                vehicleApiService.createVehicleDamageReport(microServiceBaseUrl, Role.CUSTOMER, damageModelRequest)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * The database row is removed first, then the file. The stored path is a URI string, so it is
     * parsed to get a file path; when the URI has no path only the row goes, and a failed file
     * delete is ignored.
     */
    private suspend fun deleteDamagePhoto(entity: DamagePhotosEntity) {
        val damagePhotosDao = lordedexImpl.damagePhotosDao
        damagePhotosDao.delete(entity.imageType, entity.uuid)
        val imagePath = Uri.parse(entity.imagePath).path
        if (!imagePath.isNullOrEmpty()) {
            File(imagePath).delete()
        }
    }

    /**
     * Exactly one callback must resume the continuation, because resuming it twice throws
     * IllegalStateException. Completion resumes with true and an error with false; any rental
     * update counts.
     */
    private suspend fun executeRentalRequestAndWaitForObservableResponse(deferred: CarsharingImpl) =

            suspendCancellableCoroutine<Boolean> { cont ->
                deferred.executeRentalRequestAndWaitForObservableResponse(
                        { true },
                        { cont.resume(false) },
                        { cont.resume(true) },
                        false
                )
            }

    /**
     * Feeds getDamageInformation, which keeps only the results of the returned page. Error
     * handling matches createDamageReport.
     */
    @Throws(ServerException::class)
    private suspend fun getDamageLocations(): Paginated<DamageInfo.Location> {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                vehicleApiService.getDamageLocations(microServiceBaseUrl, Role.CUSTOMER)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }


  /**
   * Cache first: when the DAO holds an entry for this vehicle its updated data is returned and no
   * request is made. On a miss the response is stored and then returned, so a second call for the
   * same vehicle is served from the DAO until the entry is cleared.
   */
  internal suspend fun fetchVehicleConditionData(vehicleId: Long, locale: String): VehicleConditionDetails {
    val cached = vehicleConditionDao.getVehicleCondition(vehicleId)
    if (cached != null) {
      return VehicleConditionDetails.from(cached.updatedData)
    }
    // Errors are mapped the same way as in the other network calls; a failed fetch stores nothing.
    val networkResponse = try {
      withTimeout(TimeoutPolicy.RELAXED.timeout) {
        vehicleApiService.getVehicleConditions(microServiceBaseUrl, vehicleId, locale)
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
    // With no active rental the entry is stored under rental id 0, so
    // clearConditionsCacheForRental for a real rental id will not remove it.
    val rental = lordedexImpl.getRental()
    val vehicleCondition = VehicleConditionEntity(
        rental?.id ?: 0,
        vehicleId,
        networkResponse.getVehicleConditionDetails(),
        false
    )
    vehicleConditionDao.addVehicleCondition(vehicleCondition)
    // The result is built from the network response directly, not read back from the stored
    // entity.
    return VehicleConditionDetails.from(networkResponse.getVehicleConditionDetails())
  }

  /**
   * With no market this delegates to the all-market fetch with useCache false, so it always hits
   * the network. The per-market cache is used only when no category is given: market 5 without a
   * category fetches once and then returns the stored list, even an empty one, while market 5 with
   * a category fetches every time and stores nothing.
   */
  suspend fun getVehicleTypes(marketId: Long?, vehicleCategory: Vehicle.VehicleCategory?): List<VehicleType> {
    if (marketId == null) {
      return getVehicleTypes(vehicleCategory, false)
    }

    val vehicleTypesAtMarket = if (vehicleCategory == null) cachedVehicleTypesPerMarket[marketId] else null
    if (vehicleTypesAtMarket != null) {
      return vehicleTypesAtMarket
    } else {
      val vehicleTypesObservable = PaginatedVehicleTypeObservable(
          this,
          marketId,
          vehicleCategory)
      val vehicleTypeList = vehicleTypesObservable.allSync()
      if (vehicleCategory == null) cachedVehicleTypesPerMarket[marketId] = vehicleTypeList
      return vehicleTypeList
    }
  }


    // Network-only request with a relaxed timeout: HTTP errors are mapped by the caching strategy,
    // timeouts and I/O failures make it re-check the network before rethrowing.
    private suspend fun getDamageReports(
        vehicleId: Long
    ): List<DamageInfo.Report> {
        // The strategy and policy are copied into locals; the error handling is the same as in the
        // other relaxed-timeout calls.
        val strategy = cachingStrategy
        val policy = TimeoutPolicy.RELAXED
        return try {
            withTimeout(policy.timeout) {
                // The vehicle id is sent as a string on this endpoint, whereas the other vehicle
                // calls pass it as a Long.
                vehicleApiService.getDamageReports(microServiceBaseUrl, vehicleId.toString(), Role.CUSTOMER)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    // Network-only request with a relaxed timeout: HTTP errors are mapped by the caching strategy,
    // timeouts and I/O failures make it re-check the network before rethrowing.
    private suspend fun getDamageTypes(): Paginated<DamageInfo.Type> {
        // Like getDamageLocations, the page of types is consumed only through its results in
        // getDamageInformation.
        val strategy = cachingStrategy
        val policy = TimeoutPolicy.RELAXED
        return try {
            withTimeout(policy.timeout) {
                vehicleApiService.getDamageTypes(microServiceBaseUrl, Role.CUSTOMER)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw strategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                strategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Only throwables that are the SDK's Error type reach the callback; every other failure is
     * dropped without logging. With the default empty callback, as used by saveDamageInfo, all
     * failures are dropped.
     */
    private fun getExceptionHandler(
        callback: (Error) -> Unit = {}
    ): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            (throwable as? Error)?.let(callback)
        }
    }

    // Waits for the first door status reported after the call and compares it with the expected one.
    private suspend fun getVehicleDoorLockStatus(
        vehicle: Vehicle,
        expectedDoorLockStatus: Door.DoorStatus
    ): Boolean {
        // There is no timeout on this wait: it ends only on a newer door status, an observer error
        // (which yields false) or cancellation of the caller. The isActive checks keep the
        // continuation from being resumed twice when several callbacks fire.
        val result = suspendCancellableCoroutine<Boolean> { cancellableContinuation ->
            val startTime = Date(ClockProvider.kronosClock.getCurrentTimeMs())
            var doorStatusObservation: Observable? = null
            // The observation variable is reassigned to null once disposed, so the later
            // cancellation handler does nothing for an already finished observation.
            doorStatusObservation = SingleVehicleFirebaseObserver.observeVehicleDoorStatus(
                vehicle.id,
                {
                    if (cancellableContinuation.isActive) {
                        cancellableContinuation.resume(false) {}
                    }
                    doorStatusObservation?.dispose()
                    doorStatusObservation = null
                    Unit
                },
                { doorStatus: Door.DoorStatus, time: Date ->
                    if (time.after(startTime) && cancellableContinuation.isActive) {
                        cancellableContinuation.resume(doorStatus == expectedDoorLockStatus) {}
                        doorStatusObservation?.dispose()
                        doorStatusObservation = null
                    }
                    Unit
                }
            )
            // Cancelling the caller stops the Firebase observation so it does not outlive the
            // wait.
            cancellableContinuation.invokeOnCancellation { doorStatusObservation?.dispose() }
        }
        return result
    }

    /**
     * Reads the marker-type path once. The callback gets every child value that reads as a Long,
     * with nulls dropped; when the database reference is missing or the read is cancelled, the
     * callback is never invoked.
     */
    private fun getVehicleMarkerTypesVehicleIds(callback: (List<Long>) -> Unit) {
        FirebaseUtil.FIREBASE_MANAGER.getDatabaseReference()?.let { databaseReference ->
            val reference = databaseReference
                .child(FirebaseUtil.rootFirebasePath + FirebaseUtil.vehicleMarkerTypesToVehicleIdsFirebasePath)
            // Asks Firebase to keep this path synced locally, so later single reads can be served
            // from the local copy.
            reference.keepSynced(true)
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    callback(snapshot.children.mapNotNull { it.getValue(Long::class.java) })
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })
        }
    }

    /**
     * Loads marker URLs for the given resolution through the paginated observable, which is handed
     * this repository.
     */
    private suspend fun getVehicleMarkersSync(
        resolution: String
    ): List<VehicleMarkerUrl> = PaginatedVehicleMarkersObservable(
        resolution,
        this
    ).allSync()

    /**
     * Uses the device density as the resolution and appends the results to the existing list
     * rather than replacing it.
     */
    private suspend fun getVehicleMarkersUrls() {
        vehicleMarkerUrlList.addAll(getVehicleMarkersSync(lordedexImpl.getDensityForDevice()))
    }

    /**
     * Wraps the callback in a Firebase marker observable; the id may be null and errors go to the
     * handler.
     */
    internal fun observeVehicleMarkerTypes(
        id: Long?,
        handler: (Error?) -> Unit,
        callback: (VehicleMarkerType?) -> Unit
    ): Observable {
        return MutableVehicleMarkerFirebaseObservable(id, handler) { vehicleMarkerType ->
            callback(vehicleMarkerType)
        }
    }


    /**
     * Uploads run one after another for each condition that has a photo uuid. A local photo is
     * deleted only when its response says it was uploaded; a failed request throws and stops the
     * remaining uploads, and a photo whose path cannot be read stays stored.
     */
    internal suspend fun uploadVehicleConditionImagesIfAvailable(vehicleConditions: List<VehicleCondition>?) {
        vehicleConditions?.forEach { file ->
            if (!file.vehicleConditionImagesUuid.isNullOrEmpty()) {
                val damagePhotosDao = lordedexImpl.damagePhotosDao
                damagePhotosDao.getDamagePhotosByUuid(file.vehicleConditionImagesUuid)?.let {
                    it.forEach { it1 ->
                        val imageResponse = postVehicleConditionsImages(it1, file.id)
                        if (imageResponse != null && imageResponse.uploaded) {
                            deleteDamagePhoto(it1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null without a request when the stored URI has no path. Otherwise the file is sent
     * as a multipart part under the key image with its own file name, and errors follow the usual
     * relaxed-timeout mapping.
     */
    private suspend fun postVehicleConditionsImages(
        damagePhotosEntity: DamagePhotosEntity,
        vehicleConditionId: String
    ): VehicleConditionImagesResponse? {
        val path = Uri.parse(damagePhotosEntity.imagePath).path
        if (path.isNullOrEmpty()) return null
        val sourceFile: File = File(path)
        val requestFile = sourceFile.asRequestBody(DAMAGE_PHOTO_MEDIA_TYPE)
        val uploadFile =
            MultipartBody.Part.createFormData("image", sourceFile.name, requestFile)
        // Network-only request with the relaxed timeout policy
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                postVehicleConditionsImagesNetworkOnly(
                    vehicleConditionId,
                    damagePhotosEntity,
                    uploadFile
                )
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            } else if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            } else {
                throw e
            }
        }
    }

    /**
     * Saves in the background, so the caller does not wait for the write. Without a rental id
     * nothing is stored, and failures in the launched save are dropped by the empty exception
     * handler.
     */
    private fun saveDamageInfo(
        vehicleId: Long,
        rentalId: Long?,
        damageInfo: DamageInfo
    ) {
        if (rentalId != null) {
            scope.launch(getExceptionHandler()) {
                damageInfoCacheManager.addDamageInfo(DamageEntity(rentalId, vehicleId, damageInfo, true))
            }
        } else
            Timber.d("Error saving damage info to database")
    }

    /**
     * New conditions from the response are placed before the cached ones and the entry is marked
     * synced; for a response [c3] and cached [c1, c2] the stored list becomes [c3, c1, c2]. With
     * no cached entry nothing is written.
     */
    internal suspend fun updateVehicleConditionCache(
        cache: VehicleConditionEntity?,
        response: VehicleConditionReportResponse
    ) {
        if (cache != null)
            vehicleConditionDao.addVehicleCondition(
                cache.copy(
                    data = cache.data.copy(existingConditions =
                        (response.vehicleConditions ?: listOf()) +
                        (cache.data.existingConditions ?: listOf())
                    ), isSynced = true
                )
            )
    }

    /**
     * Runs on the IO dispatcher and returns before the deletion finishes; failures are only
     * logged.
     */
    internal fun clearAllVehicleConditionsCache() {
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            vehicleConditionDao.clearAll()
        }
    }

    /**
     * Collects every available type detail for the station and period through the paginated
     * observable, which is handed this repository.
     */
    suspend fun getAvailableVehicleTypes(
        stationId: String,
        startDate: Date,
        endDate: Date,
        mode: Customer.ProfileMode
    ): List<AvailableVehicleTypeDetail> {
        return PaginatedAvailableVehicleTypeDetailsObservable(
            this,
            stationId,
            startDate,
            endDate,
            mode
        ).all()
    }

    /**
     * The service is the one matching the vehicle's services, else the lowest rank; with ranks 3,
     * 1 and 2 the rank-1 service is used, and an empty list leaves it null. A null price from the
     * request fails the non-null assertion and that exception is rethrown as is.
     */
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
            withTimeout(timeout.timeout) {
                finalMultiDayPrice(vehicleService, rentalHours, vehicle)!!
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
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

    /**
     * Does nothing while marker types are disabled in settings. A failed URL fetch is only logged
     * so the vehicle ids are still read. The ids arrive through a Firebase callback, so this
     * returns before the new marker observables exist.
     */
    suspend fun createVehicleMarkerObservables() {
        if (!lordedexImpl.settings.isVehicleMarkerTypeEnabled) return

        vehicleMarkerObservableList.forEach{
            it?.dispose()
        }
        try {
            getVehicleMarkersUrls()
        } catch (e: Exception) {
            Timber.e(e)
        }
        getVehicleMarkerTypesVehicleIds(fun(result: List<Long>) {
            val vehicleMarkerVehicleIds = result
            // Firebase markers are created for exactly those ids; with none, nothing is observed.
            VehicleMarkerObservablesCreator(vehicleMarkerVehicleIds)
        })
    }

    /**
     * Builds the Firebase vehicle observable from the services' ids, the same call the init block
     * makes when the network comes back.
     */
    fun createVehicleObservable(carsharingServices: Set<Service>) {
        VehicleFirebaseObservable.create(carsharingServices.map { it.id })
    }

    /**
     * Runs the cache-first fetch on the IO dispatcher and calls complete on the main thread. Only
     * failures of the SDK's Error type reach catch; others are dropped. The returned Job lets the
     * caller cancel the fetch.
     */
    internal fun fetchVehicleConditionData(
        vehicleId: Long,
        locale: String,
        `catch`: (Error) -> Unit,
        complete: (VehicleConditionDetails) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO + CoroutineExceptionHandler { context, throwable ->
            getExceptionHandler(`catch`).handleException(context, throwable)
        }) {
            val conditionDetails = fetchVehicleConditionData(vehicleId, locale)
            withContext(Dispatchers.Main) {
                complete(conditionDetails)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and returns before the deletion finishes; failures are only
     * logged.
     */
    internal fun clearConditionsCacheForRental(rentalId: Long) {
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }){
            vehicleConditionDao.deleteConditionsCacheForRental(rentalId)
        }
    }

    /**
     * An empty map is rejected before anything else. Offline, the damages are queued through the
     * cache manager in the background and the method returns at once without error; this needs an
     * active rental, and failures in that launch go to an empty callback. Online, the report is
     * sent and the created reports are passed to updateVehicleDamageReports only when a rental
     * exists.
     */
    suspend fun createVehicleDamageReport(vehicleId: Long, damageLocationToDamageTypes: Map<DamageInfo.Location, DamageInfo.Type>) {
        if(damageLocationToDamageTypes.isEmpty()) throw Exception("Empty list of damages")
        if(!NetworkAdapter.isOnline()){
            scope.launch(getExceptionHandler { }) {
                lordedexImpl.getRental()?.let {
                    damageInfoCacheManager.addNewDamages(it.id, vehicleId, lordedexImpl.getLoggedInCustomer()!!.id, damageLocationToDamageTypes)
                }
            }
            return
        }
        val damageModelRequest = DamageModelRequest(vehicleId, damageLocationToDamageTypes)

        val damageReports = createDamageReport(damageModelRequest)

        lordedexImpl.getRental()?.let{
            scope.launch {
                updateVehicleDamageReports(it, vehicleId, damageReports)
            }
        }
    }

    internal suspend fun deleteDamagePhotosByUuid(uuid: String) {
        lordedexImpl.damagePhotosDao.deleteByUuid(uuid)
    }

    /**
     * Returns the same map object the repository fills, so callers see later additions.
     */
    internal fun getCachedVehicleTypesPerMarket(): Map<Long, List<VehicleType>?>? {
        return cachedVehicleTypesPerMarket
    }

    /**
     * Station and vehicle type are optional filters. Errors are mapped as in the other
     * relaxed-timeout calls, and failures surface as thrown exceptions.
     */
    @Throws(SdkException::class)
    internal suspend fun getAvailableVehicleTypes(
        pageNumber: Long,
        pageSize: Long,
        startDate: Date,
        endDate: Date,
        stationId: String?,
        vehicleTypeId: String?,
        mode: Customer.ProfileMode,
    ): Paginated<AvailableVehicleTypeDetail> {
        val strategy = cachingStrategy
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                availableVehicleTypes(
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
        // The cached path needs a rental id; a missing id and a missing cache entry both raise
        // NETWORK_OFFLINE_ERROR. The network path makes three requests in sequence, locations,
        // types and then reports, and any failure aborts the whole call.
        return when (executeNetworkRequest) {
            false -> {
                if (rentalId == null) {
                    throw SdkException(SdkErrorCode.NETWORK_OFFLINE_ERROR)
                }

                var cachedDamageInfo: DamageInfo? = null

                run {
                    // try to get damage info from the cache
                    val damageInfo = damageInfoCacheManager.getDamageInfo(
                        rentalId,
                        vehicleId,
                    )

                    // This is thrown to the caller of this function.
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
                val types = getDamageTypes().results
                val damageReports = getDamageReports(vehicleId)
                val result = DamageInfo(
                    types = types,
                    locations = locations,
                    reports = damageReports,
                )

                // The save is launched in the background and skipped without a rental id, so the
                // result is returned without waiting for it.
                saveDamageInfo(
                    vehicleId = vehicleId,
                    rentalId = rentalId,
                    damageInfo = result,
                )

                result
            }
        }
    }

    /**
     * One request returns the vehicle together with its fuel cards. When a rental is active its
     * stored vehicle JSON is replaced with this vehicle, the rental vehicle's fuel cards are set,
     * and the rental is written back to the rental cache before the cards are returned.
     */
    @Throws(SdkException::class)
    suspend fun getFuelCards(vehicleId: Long): List<FuelCard>? {
        val strategy = cachingStrategy
        // Get vehicle details and fuel cards in a single request.
        val vehicle: Vehicle = try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                getFuelCardsNetworkOnly(vehicleId)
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
        val rental = lordedexImpl.getRental()
        if (rental != null) {
            rental.vehicleVal = GsonUtil.GSON.toJsonTree(vehicle, Vehicle::class.java)
            rental.vehicle?._fuelCards = vehicle.getFuelCards()
            lordedexImpl.getRentalCache().set(rental)
        }

        return vehicle.getFuelCards()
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
        // Matching follows the vehicle's services first; when there is no match the lowest rank
        // wins, and an empty list leaves the service null.
        val service = carsharingService ?: multiDayServices.minByOrNull { it.autoPickRank }

        val strategy = cachingStrategy
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                getMultiDayPricingPackagesNetworkOnly(service, vehicle)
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

    suspend fun getVehicleDocuments(
        vehicleId: Long,
        documentType: VehicleDocument.VehicleDocumentType
    ): List<VehicleDocument> {
        // The factory builds a new paginated observable for each vehicle and document type pair,
        // and all of its results are collected.
        return paginatedVehicleDocumentsObservableFactory.create(vehicleId, documentType).allSync()
    }

    /**
     * Returns null when the vehicle id is unknown, mapped to a null type, or no URL has the same
     * name as its type. When several URLs share the name, the loop runs to the end, so the last
     * matching one is returned.
     */
    fun getVehicleMarkerUrl(vehicleId: Long): VehicleMarkerUrl? {
        if (!vehicleIdToMarkerMap.containsKey(vehicleId)) {
            return null
        }
        var vehicleMarkerUrl: VehicleMarkerUrl? = null
        val vehicleMarkerType = vehicleIdToMarkerMap[vehicleId]
        if (vehicleMarkerType != null) {
            for (vehicleMarkers in vehicleMarkerUrlList) {
                if (vehicleMarkerType.name == vehicleMarkers.name) {
                    vehicleMarkerUrl = vehicleMarkers
                }
            }
        }
        return vehicleMarkerUrl
    }

    /**
     * Resolution may be null; errors are mapped as in the other relaxed-timeout calls.
     */
    internal suspend fun getVehicleMarkers(
        pageNumber: Long,
        pageSize: Long,
        resolution: String?
    ): Paginated<VehicleMarkerUrl> {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                getVehicleMarkersNetworkOnly(pageNumber, pageSize, resolution)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O errors make the caching strategy re-check connectivity
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Fetch PricingInfo from the network. A cached copy for a [Vehicle] with a
     * particular id is returned only if it was fetched for the same [Customer.ProfileMode].
     */
    suspend fun getVehiclePricing(vehicle: Vehicle, profileMode: Customer.ProfileMode): PricingInfo? {
        // A cached entry is reused only when its mode matches the request. Fetched for mode A and
        // asked for mode B, it refetches and overwrites the entry, so alternating modes fetch
        // every time.
        val pricing = pricingCache[vehicle.id]
        if (pricing == null || pricing.mode != profileMode) {
            // The customer id is 0 when nobody is logged in, and null when the login check passes
            // but no customer object is available.
            val customerId = if (lordedexImpl.isCustomerLoggedIn()) lordedexImpl.getLoggedInCustomer()?.id else 0L
            var servicesIterable: List<Service>? = null
            val services = lordedexImpl.servicesToShow
            // Only on-demand services are considered; when no services are known, no service can
            // be chosen and the request goes out with a null service.
            if (services != null) {
                val temp = services.toList()
                servicesIterable = filterOnDemandServices(temp)
            }
            var service: Service? = null
            val vehicleServices = vehicle.services
            if (vehicleServices != null) {
                service = servicesIterable?.findCarsharingService(vehicleServices)
            }
            if (service == null) {
                // Fall back to the service with the lowest auto-pick rank
                service = servicesIterable?.minByOrNull { it.autoPickRank }
            }

            pricingCache[vehicle.id] = try {
                withTimeout(TimeoutPolicy.RELAXED.timeout) {
                    getVehiclePricingNetworkOnly(vehicle, service, customerId, profileMode)
                }
            } catch (e: Exception) {
                Timber.d(e, "Facing exception")
                if (e is HttpException) {
                    throw cachingStrategy.handleHttpException(e)
                }
                // Timeouts and I/O errors make the caching strategy re-check connectivity
                if (e is TimeoutCancellationException || e is IOException) {
                    Timber.d("Marking network unreliable")
                    cachingStrategy.checkNetwork()
                    throw e
                }
                throw e
            }
            // The mode is stamped on the stored object after the fetch so the check above can
            // compare it on the next call.
            pricingCache[vehicle.id]?.mode = profileMode
        }
        return pricingCache[vehicle.id]
    }

    /**
     * Only useCache equal to true allows a cached list; null or false always fetch, and the
     * fetched list replaces the cache.
     */
    suspend fun getVehicleTypes(
        vehicleCategory: Vehicle.VehicleCategory?,
        useCache: Boolean?
    ): List<VehicleType> {
        if (useCache == true) {
            val cache = cachedVehicleTypes
            if (cache != null) {
                return cache
            }
        }
        cachedVehicleTypes =
            PaginatedVehicleTypeObservable(this, vehicleCategory = vehicleCategory).allSync()
        return cachedVehicleTypes!!
    }

    /**
     * Market and category are optional; errors are mapped as in the other relaxed-timeout calls.
     */
    internal suspend fun getVehicleTypes(
        page: Long,
        pageSize: Long,
        marketId: Long?,
        vehicleCategory: Vehicle.VehicleCategory?
    ): Paginated<VehicleType> {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                getVehicleTypesNetworkOnly(page, pageSize, marketId, vehicleCategory)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O errors make the caching strategy re-check connectivity
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Drops all cached pricing by swapping in a new empty insertion-ordered map, so the next
     * getVehiclePricing fetches from the network.
     */
    fun initCache() {
        pricingCache = linkedMapOf()
    }

    /**
     * Tries the hardware lock first. A BLE cause reporting a running engine or doors left open
     * becomes a VehicleManagerError around LockWhileEngineRunningException; any other BLE cause
     * triggers the fallback lock, and success then waits for a LOCKED status newer than the call.
     * The vendor defaults to OTHER when unknown.
     */
    suspend fun lockVehicle(carsharingImpl: CarsharingImpl, vehicle: Vehicle, isLastLock: Boolean): Boolean {
        val hardwareManager = lordedexImpl.hardwareManager
        val vendor = vehicle.hardwareVendor ?: Vendor.OTHER
        try {
            return hardwareManager.lock(vendor, vehicle.id, isLastLock)
        } catch (ex: Exception) {
            ex.cause?.run {
                when {
                    // Engine-running refusals and open-door errors are reported as LockWhileEngineRunningException
                    this is BleError && (throwable is EngineRunningLockError || code == BleErrorCode.END_RENTAL_WITH_DOORS_OPEN.code) -> {
                        // The exception is built with the vehicle's vendor when one is known,
                        // otherwise without one.
                        val message: String = throwable.message ?: ""
                        val sdkExcecption = vehicle.hardwareVendor?.let { LockWhileEngineRunningException(message, it) } ?: LockWhileEngineRunningException(message)
                        val sdkError = Error(sdkExcecption)
                        throw VehicleManagerError(sdkError, null)
                    }
                    // Any other hardware error falls back to the SMS lock
                    this is BleError -> {
                        // The distance is null when there is no rental or it has no vehicle; the
                        // analytics event is sent either way.
                        val distance = lordedexImpl.getRental()?.let { rental ->
                            rental.vehicle?.let { rentalVehicle ->
                                lordedexImpl.getLatLng().distanceTo(rentalVehicle.latlng)
                            }
                        }
                        analyticsHandler.sendSMSFallbackAnalytics(lordedexImpl.getLoggedInCustomer(), lordedexImpl.getRentalCache().get(), distance?.toFloat())

                        try {
                            // A fallback that reports failure gives false without waiting for the
                            // door status.
                            return if (fallbackHandler.lock(lordedexImpl, carsharingImpl, vehicle)) {
                                getVehicleDoorLockStatus(vehicle, Door.DoorStatus.LOCKED)
                            } else false

                        } catch (fallbackException: Exception) {
                            // A fallback failure is reported with the hardware error, adding the
                            // fallback's own Error as second argument only when its cause has that
                            // type.
                            val hardwareError = Error(throwable)
                            (fallbackException.cause as? Error)?.let { throw VehicleManagerError(hardwareError, it) }
                            throw VehicleManagerError(hardwareError)
                        }
                    }
                }
            }

            // Reached when the cause is missing or is not a BLE error, because the when above has
            // no other branch; the original exception is rethrown unchanged.
            throw ex
        }
    }

    /**
     * Each call builds a new observable bound to these service ids and callbacks.
     */
    fun observeVehicles(carsharingServices: Set<Service>, vehicleObservableCallback: VehicleObservableCallbacks): Observable {
        val serviceIds = carsharingServices.map { it.id }
        return MutableVehicleFirebaseObservable(serviceIds, vehicleObservableCallback)
    }

    /**
     * Every registered mutable vehicle observable is rebuilt with the new service ids.
     */
    fun recreateVehicleObservers(carsharingServices: Set<Service>) {
        val serviceIds = carsharingServices.map { it.id }
        MutableFirebaseObservables.mutableVehicleObservables.forEach { it.recreateObservable(serviceIds) }
    }

    /**
     * Requires an active rental with a vehicle, otherwise
     * ILLEGAL_VEHICLE_CONDITION_REPORT_SUBMISSION is thrown. The report is stamped with the rental
     * id, time and position and stored as unsynced first; when online it is posted, the cache is
     * updated and marked synced, and then the images are uploaded. Offline it returns after the
     * local write.
     */
    internal suspend fun postVehicleConditions(report: VehicleConditionReportInternal,
                                               appReportedDateTime: String,
                                               latitude: Double,
                                               longitude: Double){

        val rental = lordedexImpl.getRental() ?: throw SdkException(SdkErrorCode.ILLEGAL_VEHICLE_CONDITION_REPORT_SUBMISSION)
        if (rental.isCompleted || rental.isCancelled || rental.vehicle == null) {
            throw SdkException(SdkErrorCode.ILLEGAL_VEHICLE_CONDITION_REPORT_SUBMISSION)
        }
        val rentalId = rental.id
        // The vehicle's id is the DAO key here, the same key fetchVehicleConditionData stores
        // under.
        val vehicleVin = rental.vehicle!!.id

        var updatedReport = report.copy(
                rentalId = rentalId,
                appReportedDateTime = appReportedDateTime,
                lat = latitude,
                lng = longitude,
        )

        // The cached condition gets the report and is marked as not yet synced before any network
        // call. With no cached entry, nothing is stored locally.
        val cachedVehicleCondition = vehicleConditionDao.getVehicleCondition(vehicleVin)
        cachedVehicleCondition?.let {
            val newVehicleCondition = it.copy(
                    data = it.data.copy(unSyncedVehicleConditionReport = updatedReport),
                    isSynced = false)
            vehicleConditionDao.addVehicleCondition(newVehicleCondition)
        }

        if (NetworkAdapter.isOnline()) {
            var response: VehicleConditionReportResponse?
            try {

                response = withTimeout(TimeoutPolicy.RELAXED.timeout) {
                    postVehicleConditionsNetworkOnly(updatedReport)
                }
            } catch (exception: Exception) {
                Timber.d(exception, "Facing exception")
                val ex = when (exception) {
                    is HttpException -> cachingStrategy.handleHttpException(exception)
                    is TimeoutCancellationException, is IOException -> {
                        Timber.d("Marking network unreliable")
                        cachingStrategy.checkNetwork()
                        exception
                    }
                    else -> exception
                }
                throw ex
            }

            // The cache is updated before the image uploads, so a failed upload still leaves the
            // entry marked synced with the new conditions.
            updateVehicleConditionCache(cachedVehicleCondition, response)

            response?.let { uploadVehicleConditionImagesIfAvailable(it.vehicleConditions) }
        }
    }

    /**
     * Same effect as initCache: every vehicle's pricing is fetched again on its next request.
     */
    fun refreshPricing() {
        pricingCache = LinkedHashMap()
    }

    /**
     * Writes one row per array entry, holding the URI string, the entry's key and the shared uuid;
     * an empty array stores nothing.
     */
    internal suspend fun saveDamagePhotos(savedImageUris: SparseArray<Uri>, uuid: String) {
        for (i in 0 until savedImageUris.size()) {
            lordedexImpl.damagePhotosDao.addDamagePhoto(
                DamagePhotosEntity(
                    savedImageUris.valueAt(i).toString(), savedImageUris.keyAt(i), uuid
                )
            )
        }
    }

    /**
     * A call while a loop is active is ignored along with its callback and delay. The loop runs on
     * the IO dispatcher and its failures are dropped by the empty handler.
     */
    internal fun syncVehicleConditions(complete: () -> Unit, syncDelay: Long) {
        if (vehicleConditionSyncJob?.isActive != true) {
            vehicleConditionSyncJob = scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
                syncVehicleConditionsLoop(syncDelay, complete)
            }
        }
    }

    /**
     * A successful hardware unlock is followed by the rental request, whose result decides the
     * return value: true on completion, false on error. On a BLE failure the fallback unlock runs,
     * and its success waits for an UNLOCKED status newer than the call; unlike lockVehicle there
     * is no engine-running branch.
     */
    suspend fun unlockVehicle(carsharingImpl: CarsharingImpl, vehicle: Vehicle, isInstantRental: Boolean, isFirstUnlock: Boolean): Boolean {
        val hardwareManager = lordedexImpl.hardwareManager
        val vendor = vehicle.hardwareVendor ?: Vendor.OTHER
        try {
            if (hardwareManager.unlock(vendor, vehicle.id, isFirstUnlock)) {
                // if hardware manager is able to unlock a vehicle via BLE then make a server call to unlock
                return executeRentalRequestAndWaitForObservableResponse(carsharingImpl)
            }
        } catch (exception: Exception) {
            // Throw all non-BLE exceptions
            when (val cause = exception.cause) {
                is BleError -> {
                    // The error is logged with its code before the fallback path runs.
                    Timber.d(cause.throwable, "BLE Error ${cause.code}")

                    // We need to calculate the distance between the car and the phone, if the user is booking
                    // or has a vehicle
                    val distance: Double? = lordedexImpl.run {getRental()?.vehicle?.run {
                        getLatLng().distanceTo(this.latlng)
                    }}
                    analyticsHandler.sendSMSFallbackAnalytics(
                        lordedexImpl.getLoggedInCustomer(), lordedexImpl.getRentalCache().get(), distance?.toFloat())
                    try {
                        if (fallbackHandler.unlock(lordedexImpl, carsharingImpl, isInstantRental = isInstantRental, vehicle)) {
                            return getVehicleDoorLockStatus(vehicle, Door.DoorStatus.UNLOCKED)
                        }
                    } catch (e: Exception) {
                        // Report the BLE error, keeping the fallback's error as the cause when there is one
                        val errorCause = e.cause
                        if (errorCause !is Error) {
                            // A fallback failure without an SDK Error cause is reported with the
                            // BLE error alone.
                            throw VehicleManagerError(Error(cause.throwable))
                        }
                        throw VehicleManagerError(Error(cause.throwable), errorCause)
                    }
                }
                else -> throw exception
            }
        }
        // Reached when the hardware unlock returns false without throwing, or when the fallback
        // unlock reports failure.
        return false
    }

    /**
     * Makes a server call to update the status of the vehicles door, using the relaxed timeout policy.
     * HTTP errors are handed to the caching strategy; on timeouts and I/O errors the network is checked again
     * before the exception is rethrown.
     *
     * @param [vehicleId] the ID of the vehicle whose door is updated.
     * @param [operation] the type of operation to be performed, usually defined by @[DoorOperation]
     */
    suspend fun updateDoorStatus(vehicleId: String, operation: DoorOperation) {
        val cachingStrategy = cachingStrategy
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                updateDoorStatusNetworkOnly(vehicleId, operation)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // This branch does not throw itself; the shared throw below rethrows the original
            // timeout or I/O exception after the network check.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
            }
            throw e
        }
    }
}
