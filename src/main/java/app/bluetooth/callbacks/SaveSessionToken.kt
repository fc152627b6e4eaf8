/*
 * Takes a session token, stores it under "sessionToken" in the manager's preferences, then opens a
 * session with it, wrapping onSaved in ResultForwarder and onError in DisconnectCompletion.
 */
package app.bluetooth.callbacks

import ble.BleError

class SaveSessionToken(
    private val manager: ContinentalAccmProvider,
    private val onSaved: (BleError) -> Unit,
    private val onError: () -> Unit,
) : (String) -> Unit {
    override fun invoke(sessionToken: String) {
        val cache = manager.cache
        val preferencesEditor = cache.preferences.edit()
        preferencesEditor.putString("sessionToken", sessionToken)
        // apply writes to disk asynchronously, so the token is already readable in memory when
        // openSession starts but may not yet be persisted.
        preferencesEditor.apply()
        KaasController.openSession(
            sessionToken,
            ResultForwarder(onSaved),
            DisconnectCompletion(manager, onError),
        )
    }
}
