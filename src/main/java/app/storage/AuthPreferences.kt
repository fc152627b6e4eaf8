/*
 * Reads and writes session, endpoint, rental and Bluetooth access values in one private
 * shared-preferences store. Getters return an empty string or -1 when a key is missing. Setters
 * write with apply, and clear methods go through removeKey.
 */
package app.storage

import android.content.Context
import app.prefs.removeKey

class AuthPreferences(context: Context) {
    val preferences = context.getSharedPreferences(
            "callebex_shared_preferences", Context.MODE_PRIVATE
    )

    fun getVehicleId(): Long {
        // Returns -1 when no vehicle id is stored; this class has no setter for it.
        return preferences.getLong("vehicleId", -1)
    }

    // A stored null value fails the cast with a NullPointerException.
    fun getAuthToken(): String {
        return preferences.getString("authToken", "") as String
    }

    fun getEnvironmentToken(): String {
        return preferences.getString("environmentToken", "") as String
    }

    fun getBaseEndpoint(): String {
        return preferences.getString("baseEndpoint", "") as String
    }


    fun setAuthToken(authToken: String?) {
        // Passing null to putString removes the key, so later reads return the empty default.
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString("authToken", authToken).apply()
    }

    fun clearAuthToken() {
        preferences.removeKey("authToken")
    }

    fun setEnvironmentToken(envToken: String) {
        preferences.edit().putString("environmentToken", envToken).apply()
    }

    fun setBaseEndpoint(authToken: String) {
        preferences.edit().putString("baseEndpoint", authToken).apply()
    }

    /**
     * Read-only here: no method in this class writes sessionToken.
     */
    fun getSessionToken(): String {
        return preferences.getString("sessionToken", "") as String
    }

    fun getBluetoothAccessDeviceId(): String {
        return preferences.getString("bluetoothAccessDeviceId", "") as String
    }

    fun setBluetoothAccessDeviceId(bluetoothAcccessDeviceId: String) {
        preferences.edit().putString("bluetoothAccessDeviceId", bluetoothAcccessDeviceId).apply()
    }

    fun clearBluetoothAccessDeviceId() {
        preferences.removeKey("bluetoothAccessDeviceId")
    }

    /**
     * This class only reads and clears this key; it never sets it.
     */
    fun getBluetoothRentalEventId(): String {
        return preferences.getString("bluetoothRentalEventId", "") as String
    }

    fun clearBluetoothRentalEventId() {
        preferences.removeKey("bluetoothRentalEventId")
    }

    fun getRentalId(): String {
        return preferences.getString("rentalId", "") as String
    }

    fun setRentalId(rentalId: String) {
        preferences.edit().putString("rentalId", rentalId).apply()
    }

    fun clearRentalId() {
        preferences.removeKey("rentalId")
    }
}
