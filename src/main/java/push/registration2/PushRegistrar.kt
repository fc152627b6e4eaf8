package push.registration2

import android.content.Context
import flow2.e1_2

/**
 * Every member returns Unit, so callers get no result or failure back.
 */
interface PushRegistrar {
    val settings: e1_2

    fun initialize(context: Context)
    fun setEnabled(enabled: Boolean)
    fun requestPermission()
    fun unregister()
}
