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
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.HttpException
import timber.log.Timber

class VehicleRepository(
        internal val lordedexImpl: LordedexImpl,
        internal val rentalApiService: RentalApiService,
        internal val scheduleRentalsApiService: ScheduleRentalsApiService,
        internal val vehicleApiService: VehicleApiService,
        private val analyticsHandler: AnalyticsHandler,
        private val fallbackHandler: FallbackHandler,
        private val paginatedVehicleDocumentsObservableFactory: PaginatedVehicleDocumentsObservableFactory,
        dispatcher: CoroutineDispatcher,
        private val cachingStrategy: CachingStrategy
) {

    internal val microServiceBaseUrl = ApiGatewayUrlProvider.instance.provideUrl()
    // vehicles in given markets
    private var cachedVehicleTypesPerMarket: MutableMap<Long, List<VehicleType>?> = mutableMapOf()
    private var cachedVehicleTypes: List<VehicleType>? = null
    private var pricingCache: MutableMap<Long, PricingInfo> = mutableMapOf()
    private var vehicleMarkerUrlList: MutableList<VehicleMarkerUrl> = mutableListOf()
    internal var vehicleIdToMarkerMap: MutableMap<Long, VehicleMarkerType> = mutableMapOf()
    internal var vehicleMarkerObservableList: MutableList<Observable> = mutableListOf()
    internal val vehicleConditionDao: VehicleConditionDao = lordedexImpl.getLordedexDatabase().getVehicleConditionDao();
    private var vehicleConditionSyncJob: Job? = null
    private val vehicleRepositoryJob = Job()
    /**
     * Every coroutine started in this scope is a child of vehicleRepositoryJob, so cancelling that
     * job stops them all. It is a plain Job, not a SupervisorJob, so one failed child also cancels
     * the job and its siblings.
     */
    internal val scope = CoroutineScope(vehicleRepositoryJob + dispatcher)

    internal var damageInfoCacheManager: DamageInfoCacheManager

    companion object {
        /**
         * Both delays are in milliseconds: 1000 is 1 second and 30000 is 30 seconds.
         */
        const val CONDITION_SYNC_DEFAULT_DELAY = 1000L
        const val CONDITION_SYNC_RETRY_DELAY = 30000L
        private const val TAG = "VehicleRepository"
        /**
         * The wildcard image type lets any image subtype be sent under the multipart key "image".
         */
        private val DAMAGE_PHOTO_MEDIA_TYPE = "image/*".toMediaType()
        private const val DAMAGE_PHOTO_MULTIPART_KEY = "image"
    }

    init {
        damageInfoCacheManager = DamageInfoCacheManager.getInstance(lordedexImpl.getDamageDao(), NetworkAdapter.isOnline(),
                object : DamageInfoCacheManager.DamageInfoCacheManagerListener {
                    override fun fetchDamageInfo(vehicleId: Long, rentalId: Long,
                            `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
                            complete: (DamageInfo) -> Unit) {
                        val builder = RequestBuilder<DamageInfo>(scope)
                        builder.action { rentalApiService.getDamageInfo(vehicleId, rentalId).await() }
                        builder.`catch`(`catch`)
                        builder.complete(complete)
                        builder.build()
                    }

                    override fun submitDamageInfo(damageEntity: DamageEntity,
                            `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
                            complete: () -> Unit) {
                        val data = damageEntity.data
                        // With no new damages, complete runs right away and no request is sent.
                        if (data.newDamages.isNotEmpty()) {
                            val request = DamageModelRequest(damageEntity.vehicleId, emptyList())
                            // Each new report is sent with only its location and type.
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
                // When servicesToShow is null, nothing is observed. Offline notifications are
                // ignored.
                lordedexImpl.servicesToShow?.let { services ->
                    VehicleFirebaseObservable.create(services.map { it.id })
                }
            }
        }
    }

    internal suspend fun createDamageReport(damageModelRequest: DamageModelRequest): List<DamageInfo.Report> {
        try {
            // withTimeout reports an expired timeout as TimeoutCancellationException. The catch
            // below treats that the same as an IOException.
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                rentalApiService.createDamageReports(damageModelRequest).await()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // HTTP error responses are not rethrown as they are. The exception built by
                // cachingStrategy is thrown in their place.
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O failures first ask cachingStrategy to re-check the network, then
            // rethrow the original exception unchanged.
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * The database row is deleted before the file. If the stored path has no usable path part, the
     * row is still removed and the file stays on disk.
     */
    private suspend fun deleteDamagePhoto(entity: DamagePhotosEntity) {
        val damagePhotosDao = lordedexImpl.getDamagePhotosDao()
        damagePhotosDao.delete(entity.imageType, entity.uuid)
        val imagePath = Uri.parse(entity.imagePath).path
        if (!imagePath.isNullOrEmpty()) {
            File(imagePath).delete()
        }
    }

    /**
     * Exactly one callback must resume the continuation, because resuming it twice throws
     * IllegalStateException. The second callback resumes with true and the third with false. The
     * first callback is ignored.
     */
    private suspend fun executeRentalRequestAndWaitForObservableResponse(deferred: CarsharingImpl) =
            suspendCancellableCoroutine<Boolean> { cont ->
                deferred.executeRentalRequestAndWaitForObservableResponse(
                        { },
                        { cont.resume(true) },
                        { cont.resume(false) }
                )
            }

    @Throws(ServerException::class)
    private suspend fun getDamageLocations(): Paginated<DamageInfo.Location> {
        try {
            // This uses the same timeout and error mapping as createDamageReport.
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                rentalApiService.getDamageLocations().await()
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

}
