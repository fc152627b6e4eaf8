/*
 * Wraps a device token response. Its oktakeys section carries a status code and two nullable
 * parts: vendor device data with an SDK token, or an error string.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class DeviceToken(
        @Expose
        @SerializedName("oktakeys")
        val ota: Ota,
        @Expose
        @SerializedName("mensa")
        val mensaResponse: Unit
) {
    data class Ota(
            @Expose
            @SerializedName("code")
            val code: Int,
            @Expose
            @SerializedName("vendor_response")
            val vendor: OtaVendor?,
            @Expose
            @SerializedName("error")
            val error: String?
    ) {
        /**
         * Both fields are declared non-nullable, so a vendor object pairs the device id with its
         * SDK token.
         */
        data class OtaVendor(
            @Expose
            @SerializedName("device_id")
            val deviceId: String,
            @Expose
            @SerializedName("sdk_device_token")
            val sdkDeviceToken: String
        )
    }
}
