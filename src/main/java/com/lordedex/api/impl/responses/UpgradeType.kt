package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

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
        @a_2 val id: Long,
        @a_2 @c_2("app_name") val appName: AppName? = null,
        @a_2 @c_2("app_url") val appUrl: String? = null,
        @a_2 @c_2("app_version") var appVersion: String? = null,
        @a_2 @c_2("client_type") var clientType: ClientType? = null,
        @a_2 val message: String? = null,
        @a_2 @c_2("release_date") val releaseDate: String? = null,
        @a_2 @c_2("update_type") val updateType: UpdateType? = null) {


    /**
     * The labels on these constants match the client_type values in the JSON shape above, case
     * included.
     */
    enum class ClientType {
        @c_2("iOS")
        IOS,
        @c_2("Android")
        ANDROID
    }

    enum class AppName {
        @c_2("rider")
        RIDER,
        @c_2("driver")
        DRIVER
    }

    /**
     * SUGGEST is declared before FORCE, so FORCE has the higher ordinal; labels "S" and "F" match
     * update_type above.
     */
    enum class UpdateType {
        @c_2("S")
        SUGGEST,
        @c_2("F")
        FORCE
    }

}
