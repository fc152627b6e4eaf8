package app.push2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.imaging.Flows
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber
import nav.destination.Route
import preferences.PushPreferences
import push.registration2.PushRegistrar
import splash.StartScreenResolver

/**
 * Tracks the notification permission and whether the permission prompt
 * should be offered.
 *
 *  - [neverShowState] — whether the permission prompt should currently be offered.
 *  - [userDeniedState] — mirrors the persisted "user denied permission" flag.
 *  - [permissionGrantedState] — current OS permission state.
 */
class PushPermissionRepository(
    context: Context,
    startScreenResolver: StartScreenResolver
) : PushRegistrar {

    /**
     * Starts false. Only init sets it true, and only when every prompt condition holds and the
     * permission is missing.
     */
    private val neverShowState = MutableStateFlow(false)
    private val neverShow: StateFlow<Boolean> = neverShowState

    /**
     * Must be declared before permissionGrantedState: isPermissionGranted reads it while that
     * property is being initialized, and it would not yet be assigned otherwise.
     */
    private val userDeniedState = MutableStateFlow(false).also { Flows.track(it) }
    private val permissionGrantedState =
        MutableStateFlow(context.isPermissionGranted()).also { Flows.track(it) }

    /**
     * The stored denial is loaded after the initial permission check. That first check therefore
     * sees false and never calls clearUserDenied during construction.
     */
    init {
        // Seed the denied state from persisted preference.
        userDeniedState.update { PushPreferences.read(USER_DENIED_PERMISSION) }

        // Offer the prompt while the permission is missing, unless the prompt is
        // suppressed, the permission was denied, or the app starts on the
        // migration route.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !PushPreferences.read(NEVER_SHOW)
            && !userDeniedState.value
            && startScreenResolver.resolve() != Route.Migration2
        ) {
            neverShowState.update { !permissionGrantedState.value }
        }
    }

    override val settings: StateFlow<Boolean>
        get() = neverShow

    /** Refreshes the cached OS permission state. */
    override fun initialize(context: Context) {
        val permissionGranted = context.isPermissionGranted()
        // Logs only when the cached value actually changes; the new value is stored either way.
        permissionGrantedState.update { previous ->
            if (previous != permissionGranted) {
                Timber.i(
                    "[refreshPermissionState]: Will update permission status from %s to %s.",
                    previous,
                    permissionGranted,
                )
            }
            permissionGranted
        }

        // Once granted, the prompt is no longer offered.
        if (permissionGranted) {
            // A granted permission withdraws the offer and resets the stored NEVER_SHOW
            // preference.
            requestPermission()
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        // Overrides the cached state with the caller's value without querying the OS.
        permissionGrantedState.update { isEnabled }
        if (isEnabled) {
            requestPermission()
        }
    }

    override fun requestPermission() {
        neverShowState.update { false }
        PushPreferences.reset(NEVER_SHOW)
    }

    /** Clears the persisted "user denied" flag. */
    override fun clearUserDenied() {
        // The flag is removed from the store's values, its shared preferences and the cache, so
        // none of them keeps the old value.
        val store = PushPreferences.store
        store.values.remove(USER_DENIED_PERMISSION)
        val editor = store.sharedPreferences.edit()
        editor.remove(USER_DENIED_PERMISSION)
        // apply() writes to disk asynchronously.
        editor.apply()
        PushPreferences.cache.remove(USER_DENIED_PERMISSION)
        userDeniedState.update { false }
    }

    /**
     * Checks the notification permission and clears the "user denied" flag
     * once the permission is granted.
     */
    fun Context.isPermissionGranted(): Boolean {
        // Below API 33 notifications need no runtime permission, so the check reports granted.
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        // A check that finds the permission granted also clears a stored denial.
        if (userDeniedState.value && granted) clearUserDenied()
        return granted
    }

    private companion object {
        const val NEVER_SHOW = "PushPermissionRepositoryImpl.NEVER_SHOW"
        const val USER_DENIED_PERMISSION = "PushPermissionRepositoryImpl.USER_DENIED_PERMISSION"
    }
}
