/*
 * Each property forwards directly to the matching AuthPreferences getter or setter, so it reads
 * and writes the same store as those calls. sessionToken and bluetoothRentalEventId have getters
 * only here.
 */
package app.storage

/** AuthPreferences' values as properties, the form the key hardware providers read and write them in. */
var AuthPreferences.authToken: String
    get() = getAuthToken()
    set(value) = setAuthToken(value)

var AuthPreferences.environmentToken: String
    get() = getEnvironmentToken()
    set(value) = setEnvironmentToken(value)

var AuthPreferences.baseEndpoint: String
    get() = getBaseEndpoint()
    set(value) = setBaseEndpoint(value)

val AuthPreferences.sessionToken: String
    get() = getSessionToken()

var AuthPreferences.bluetoothAccessDeviceId: String
    get() = getBluetoothAccessDeviceId()
    set(value) = setBluetoothAccessDeviceId(value)

val AuthPreferences.bluetoothRentalEventId: String
    get() = getBluetoothRentalEventId()

var AuthPreferences.rentalId: String
    get() = getRentalId()
    set(value) = setRentalId(value)
