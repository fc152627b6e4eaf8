/*
 * Stores SDK identifiers in a private SharedPreferences file named by SDK, writing each value
 * synchronously with commit() (hence the lint suppression) and returning -1 or an empty string
 * when a key is missing. setup must run before any other call, because prefs is lateinit and
 * reading it earlier throws UninitializedPropertyAccessException. String values are kept per
 * vendor, under the vendor's string form followed by a key suffix.
 */
package com.lordedex.api.impl.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.lordedex.api.impl.enums.Vendor

@SuppressLint("ApplySharedPref")
object Prefs {

    const val RENTAL_ID = "rental_id"
    const val CUSTOMER_ID = "customer_id"
    const val DEVICE_ID = "device_id"
    const val SDK = "SDK"
    const val BLE_KEY = "ble_key"
    const val VENDOR_ID = "vendor_id"
    const val SDK_DEVICE_ID = "sdk_device_id"
    const val SDK_DEVICE_TOKEN = "sdk_device_token"

    private lateinit var prefs: SharedPreferences

    fun setup(context: Context) {
        prefs = context.getSharedPreferences(SDK, Context.MODE_PRIVATE)
    }

    fun setentalId(rentalId: Long) {
        prefs.edit().putLong(RENTAL_ID, rentalId).commit()
    }

    fun getRentalId(rentalId: Long): Long = prefs.getLong(RENTAL_ID, -1)

    fun setCustomerId(customerId: Long) {
        prefs.edit().putLong(CUSTOMER_ID, customerId).commit()
    }

    fun getCustomerId(): Long = prefs.getLong(CUSTOMER_ID, -1)

    fun setDeviceId(vendor: Vendor , id: String) {
        // The prefix and suffix are joined with no separator, so vendors with different string
        // forms get separate entries for the same suffix.
        prefs.edit().putString(vendor.toString() + DEVICE_ID, id).commit()
    }

    /**
     * Returns an empty string both when the key is absent and if getString yields null.
     */
    fun getDeviceId(vendor: Vendor) = prefs.getString(vendor.toString() + DEVICE_ID , "") ?: ""

    fun setBleKey(vendor: Vendor, id: String) {
        prefs.edit().putString(vendor.toString() + BLE_KEY, id).commit()
    }

    fun getBleKey(vendor: Vendor) = prefs.getString(vendor.toString() + BLE_KEY , "") ?: ""

    fun setVendorId(vendor: Vendor, id: String) {
        prefs.edit().putString(vendor.toString() + VENDOR_ID, id).commit()
    }

    fun getVEndorId(vendor: Vendor) = prefs.getString(vendor.toString() + VENDOR_ID , "") ?: ""

    fun setSdkDeviceToken(vendor: Vendor, id: String) {
        prefs.edit().putString(vendor.toString() + SDK_DEVICE_TOKEN, id).commit()
    }

    fun setSdkDeviceToken(vendor: Vendor) = prefs.getString(vendor.toString() + SDK_DEVICE_TOKEN , "") ?: ""

    fun setSdkDeviceId(vendor: Vendor) = prefs.getString(vendor.toString() + SDK_DEVICE_ID , "") ?: ""
}
