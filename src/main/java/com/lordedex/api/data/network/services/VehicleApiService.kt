/*
 * Retrofit endpoints for car-sharing vehicles: one vehicle, condition info with photo uploads and
 * incident reports, door status, map marker types, vehicle documents, vehicle types, and damage
 * locations, types and reports. Most calls take baseUrl first and insert it unescaped (encoded =
 * true), so each request goes to whatever host the caller passes. getVehicle and getVehicleMarkers
 * use only fixed paths. Paged calls take page and page_size and return a Paginated wrapper, while
 * the damage report calls return plain lists.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.requests.DamageModelRequest
import com.lordedex.api.impl.requests.UpdateDoorStatusRequest
import com.lordedex.api.impl.requests.VehicleConditionReportInternal
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleConditionImagesResponse
import com.lordedex.api.impl.responses.VehicleConditionReportResponse
import com.lordedex.api.impl.responses.VehicleConditionsInfoResponse
import com.lordedex.api.impl.responses.VehicleDocument
import com.lordedex.api.impl.responses.VehicleMarkerUrl
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.interfaces.models.RoleResourceModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface VehicleApiService {

    @GET("/api/v3/carsharing_vehicles/{id}")
    suspend fun getVehicle(@Path("id") id: Long): Vehicle

    @GET("{microserviceBaseUrl}/api/v3/vehicles/{vehicle_id}/vehicle_conditions_info")
    suspend fun getVehicleConditions(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Path("vehicle_id") vehicleId: Long,
        @Query("locale") locale: String
    ): VehicleConditionsInfoResponse

    @Multipart
    @POST("{microserviceBaseUrl}/api/v3/vehicle_condition/images")
    suspend fun uploadVehicleConditionImages(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Part("vehicle_condition_id") vehicleConditionId: RequestBody,
        @Part("vehicle_condition_image_type_id") vehicleConditionImageTypeId: RequestBody,
        @Part image: MultipartBody.Part?
    ): VehicleConditionImagesResponse

    /**
     * The whole report object is serialized as the JSON body by the configured converter.
     */
    @POST("{microserviceBaseUrl}/api/v3/vehicle_conditions/incidents")
    suspend fun sendVehicleIncidents(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Body vehicleConditionReport: VehicleConditionReportInternal
    ): VehicleConditionReportResponse

    /**
     * vehicleId is a String here, while getVehicle takes a Long. Response<Unit> leaves the status
     * check to the caller, because no body is parsed.
     */
    @POST("{microserviceBaseUrl}/api/v3/vehicles/{id}/actions/update_door_status/")
    suspend fun updateDoorStatus(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Path("id") vehicleId: String,
        @Query("role") role: Role,
        @Body request: UpdateDoorStatusRequest
    ): Response<Unit>

    /**
     * resolution is nullable, and Retrofit leaves it out of the query when it is null, so the
     * server picks the marker resolution.
     */
    @GET("/api/v3/vehicle_markers/types/")
    suspend fun getVehicleMarkers(
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("resolution") resolution: String?
    ): Paginated<VehicleMarkerUrl>

    @GET("{microserviceBaseUrl}/api/v3/carsharing_vehicles/{vehicle_id}/documents?")
    suspend fun getVehicleDocuments(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Path("vehicle_id") vehicleId: Long,
        @Query("document_type") documentType: String,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long
    ): Paginated<VehicleDocument>

    /**
     * Retrofit leaves out a null marketId or vehicleCategory, so each null widens the filter
     * instead of sending an empty value. roleResourceModel becomes query text through Retrofit's
     * string conversion.
     */
    @GET("{microserviceBaseUrl}/api/v3/vehicle_types/")
    suspend fun getVehicleTypes(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("role") roleResourceModel: RoleResourceModel,
        @Query("market_id") marketId: Long?,
        @Query("vehicle_category") vehicleCategory: String?
    ): Paginated<VehicleType>

    /**
     * A null role drops the role query entirely. The same holds for getDamageTypes and both damage
     * report calls below.
     */
    @GET("{microserviceBaseUrl}/api/v3/services/damage_locations")
    suspend fun getDamageLocations(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("role") role: Role?
    ): Paginated<DamageInfo.Location>

    @GET("{microserviceBaseUrl}/api/v3/services/damage_types")
    suspend fun getDamageTypes(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("role") role: Role?
    ): Paginated<DamageInfo.Type>

    /**
     * The server's answer is read as an unpaged list of reports, even though the request sends one
     * DamageModelRequest.
     */
    @POST("{microserviceBaseUrl}/api/v3/vehicles/damage_reports/")
    suspend fun createVehicleDamageReport(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("role") role: Role?,
        @Body damageModelRequest: DamageModelRequest
    ): List<DamageInfo.Report>

    /**
     * id is a String path value here, while getVehicle and getVehicleConditions take Long ids.
     */
    @GET("{microserviceBaseUrl}/api/v3/vehicles/{id}/damage_reports/")
    suspend fun getDamageReports(
        @Path(value = "microserviceBaseUrl", encoded = true) baseUrl: String,
        @Path("id") id: String,
        @Query("role") role: Role?
    ): List<DamageInfo.Report>
}
