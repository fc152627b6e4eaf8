/*
 * Contract for push registration: an observable Boolean settings state, plus calls to initialize,
 * toggle, request permission and clear denial.
 */
package push.registration2

import android.content.Context
import kotlinx.coroutines.flow.StateFlow

interface PushRegistrar {
    val settings: StateFlow<Boolean>

    fun initialize(context: Context)
    fun setEnabled(enabled: Boolean)
    fun requestPermission()
    fun clearUserDenied()
}
