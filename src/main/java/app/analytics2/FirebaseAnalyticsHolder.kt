/*
 * Lazily creates one FirebaseAnalytics instance from the default FirebaseApp's application context
 * and shares it process-wide through double-checked locking.
 */
package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp

object FirebaseAnalyticsHolder {
    @Volatile private var instance: FirebaseAnalytics? = null
    private val lock = Any()

    fun getAnalytics(): FirebaseAnalytics {
        // The volatile field lets this unlocked check skip the lock once the instance is set.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    val app = FirebaseApp.getInstance()
                    instance = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }

        return instance!!
    }
}
