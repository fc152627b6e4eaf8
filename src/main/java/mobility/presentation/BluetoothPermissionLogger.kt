/*
 * Logs each Bluetooth permission request result, a map from permission name to whether it was
 * granted.
 */
package mobility.presentation

import timber.log.Timber

object BluetoothPermissionLogger : (Map<String, Boolean>) -> Unit {
	override fun invoke(result: Map<String, Boolean>) {
		Timber.i("Bluetooth permissions result: %s", result)
	}
}
