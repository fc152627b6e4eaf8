package com.lordedex.api.impl.networking.repository

import android.net.Uri
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.cache.condition.VehicleConditionDao
import com.lordedex.api.impl.cache.condition.VehicleConditionEntity
import com.lordedex.api.impl.cache.damage.DamageEntity
import com.lordedex.api.impl.cache.damage.DamageInfoCacheManager
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosEntity
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.VehicleCondition
import com.lordedex.api.impl.responses.VehicleConditionImagesResponse
import com.lordedex.api.impl.responses.VehicleConditionReportResponse
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import timber.log.Timber

class VehicleRepository(
    private val lordedexImpl: LordedexImpl,
    private val cachingStrategy: CachingStrategy,
    private val vehicleConditionDao: VehicleConditionDao,
    private val scope: CoroutineScope,
    private var damageInfoCacheManager: DamageInfoCacheManager
) {

    companion object {
        private val DAMAGE_PHOTO_MEDIA_TYPE: MediaType = "image/jpeg".toMediaTypeOrNull()!!
    }

    /**
     * For each condition with an images UUID, uploads its stored photos under that condition's id.
     * Any exception from an upload propagates and stops the remaining uploads.
     */
    private suspend fun uploadVehicleConditionImagesIfAvailable(vehicleConditions: List<VehicleCondition>?) {
        vehicleConditions?.forEach { file ->
            if (!file.vehicleConditionImagesUuid.isNullOrEmpty()) {
                val damagePhotosDao = lordedexImpl.getDamagePhotosDao()
                damagePhotosDao.getDamagePhotosByUuid(file.vehicleConditionImagesUuid)?.let {
                    it.forEach { it1 ->
                        val imageResponse = postVehicleConditionsImages(it1, file.id)
                        if (imageResponse != null && imageResponse.uploaded) {
                            // A photo is deleted only after the server reports it uploaded. On a
                            // null response or `uploaded == false` it stays in the photos DAO.
                            deleteDamagePhoto(it1)
                        }
                    }
                }
            }
        }
    }

    private suspend fun postVehicleConditionsImages(
        damagePhotosEntity: DamagePhotosEntity,
        vehicleConditionId: String
    ): VehicleConditionImagesResponse? {
        val path = Uri.parse(damagePhotosEntity.imagePath).path
        // A missing or empty path skips the upload and returns null, so the photo is not deleted.
        if (path.isNullOrEmpty()) return null
        val sourceFile: File = File(path)
        val requestFile = sourceFile.asRequestBody(DAMAGE_PHOTO_MEDIA_TYPE)
        val uploadFile =
            MultipartBody.Part.createFormData("image", sourceFile.name, requestFile)
        // Network-only request with the relaxed timeout policy
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                lordedexImpl.api.postVehicleConditionImages(
                    vehicleConditionId,
                    damagePhotosEntity.uuid,
                    uploadFile
                )
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // HTTP errors are rethrown as whatever the caching strategy maps them to.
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

    private fun saveDamageInfo(
        vehicleId: Long,
        rentalId: Long?,
        damageInfo: DamageInfo
    ) {
        if (rentalId != null) {
            // Fire-and-forget: the caller does not wait for the save, and failures go to the
            // exception handler.
            scope.launch(getExceptionHandler()) {
                damageInfoCacheManager.addDamageInfo(DamageEntity(rentalId, vehicleId, damageInfo, true))
            }
        } else
            Timber.d("Error saving damage info to database")
    }

    private suspend fun updateVehicleConditionCache(
        cache: VehicleConditionEntity?,
        response: VehicleConditionReportResponse
    ) {
        // With no cached entity, nothing is written and the response is not stored.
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


    internal fun clearAllVehicleConditionsCache() {
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            vehicleConditionDao.clearAll()
        }
    }
}
