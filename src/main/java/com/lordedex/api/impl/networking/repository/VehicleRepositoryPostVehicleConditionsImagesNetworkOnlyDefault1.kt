/*
 * Uploads one vehicle-condition image as a multipart request. The condition id and the image
 * type's string form go as text parts typed MultipartBody.FORM, next to the optional image part,
 * through vehicleApiService at microServiceBaseUrl.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.cache.damage.photos.DamagePhotosEntity
import com.lordedex.api.impl.responses.VehicleConditionImagesResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun VehicleRepository.`postVehicleConditionsImagesNetworkOnly`(
    vehicleConditionId: String,
    damagePhotosEntity: DamagePhotosEntity,
    multipartImageBody: MultipartBody.Part?
): VehicleConditionImagesResponse {
    val response = vehicleApiService.uploadVehicleConditionImages(
        microServiceBaseUrl,
        vehicleConditionId.toRequestBody(MultipartBody.FORM),
        damagePhotosEntity.imageType.toString().toRequestBody(MultipartBody.FORM),
        multipartImageBody
    )
    // This runs only after the upload returns; if the upload throws, this step is skipped.
    CachingStrategy.checkNetwork()
    return response
}
