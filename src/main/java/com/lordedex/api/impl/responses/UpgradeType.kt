/*
 * Describes an app upgrade record that Gson fills from the JSON shown below. The three nested
 * enums map the JSON's string codes to constants through their @SerializedName values, so an
 * update_type of "F" reads as FORCE and an app_name of "rider" reads as RIDER.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * {
 *  "id": long,
 *  "app_name": enum['rider', 'driver'],
 *  "client_type": enum['iOS', 'Android'],
 *  "app_version": string,
 *  "app_url": string,
 *  "release_date": string,
 *  "message": string,
 *  "update_type": enum['F', 'S'] - forced/suggested update
 * }
 */
data class UpgradeType (
        @Expose val id: Long,
        @Expose @SerializedName("app_name") val appName: AppName? = null,
        @Expose @SerializedName("app_url") val appUrl: String? = null,
        @Expose @SerializedName("app_version") var appVersion: String? = null,
        @Expose @SerializedName("client_type") var clientType: ClientType? = null,
        @Expose val message: String? = null,
        @Expose @SerializedName("release_date") val releaseDate: String? = null,
        @Expose @SerializedName("update_type") val updateType: UpdateType? = null) {


    enum class ClientType {
        @SerializedName("iOS")
        IOS,
        @SerializedName("Android")
        ANDROID
    }

    enum class AppName {
        @SerializedName("rider")
        RIDER,
        @SerializedName("driver")
        DRIVER
    }

    /**
     * Gson picks the constant whose serialized name matches the JSON string exactly, so a
     * lowercase "f" matches neither constant.
     */
    enum class UpdateType {
        @SerializedName("S")
        SUGGEST,
        @SerializedName("F")
        FORCE
    }

}
