package ble

import android.content.Context
import app.security.CommandEventBus
import app.security.PreferenceStore
import app.security.RsaKeyStore
import app.security.SessionController
import com.sylelio.ConnectionController
import java.util.Observer

/**
 * The Mensa key library's entry: binds its link (com.sylelio) and session (app.security) to the
 * app, tells observers of every link event, and keeps the rental's key.
 */
class BleManager(private val mode: Int) {

    /** Why a key could not be stored. */
    enum class KeyResult(val value: Int, val description: String) {
        KEY_NOT_STORED(1, "The key for this event could not be stored")
    }

    /** This phone's id towards the key (hashed Android id). */
    val uuid: String
        get() = RsaKeyStore.InstanceHolder.INSTANCE.hashedDeviceId.orEmpty()

    fun bindService(context: Context) {
        val app = context.applicationContext
        PreferenceStore.instance = PreferenceStore(app)
        RsaKeyStore.InstanceHolder.INSTANCE.context = app
        ConnectionController.getInstance().context = app
    }

    fun startService() {
        SessionController.InstanceHolder.instance
    }

    fun addConnectionObserver(observer: Observer) {
        CommandEventBus.CommandEventBusHolder.INSTANCE.addObserver(observer)
    }

    fun deleteKey() {
        SessionController.clearStoredSession()
    }

    /** The stored reservation, or null when no key is stored. */
    fun getReservation(): String? = RsaKeyStore.InstanceHolder.INSTANCE
        .decrypt(PreferenceStore.getInstance().preferences.getString(RESERVATION_UUID, "").orEmpty())
        ?.takeIf { it.isNotEmpty() }

    /** Stores the key of the Bluetooth event; null when stored. */
    fun setKeyDataFromCloud(bluetoothEventId: String): KeyResult? {
        val encrypted = RsaKeyStore.InstanceHolder.INSTANCE.encrypt(bluetoothEventId) ?: return KeyResult.KEY_NOT_STORED
        PreferenceStore.getInstance().preferences.edit().putString(RESERVATION_UUID, encrypted).apply()
        return if (getReservation() == bluetoothEventId) null else KeyResult.KEY_NOT_STORED
    }

    private companion object {
        const val RESERVATION_UUID = "COM.SYLELIO.SP.MANAGER.RESERVATION_UUID"
    }
}
