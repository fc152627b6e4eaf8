package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import n4.f_2

object FirebaseAnalyticsHolder {
    @Volatile private var instance: FirebaseAnalytics? = null
    private val lock = Any()

    fun getAnalytics(): FirebaseAnalytics {
        // Double-checked: the unlocked read skips locking once set, and the second check stops two
        // threads both creating it.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    val app = f_2.e()
                    app.b()
                    instance = FirebaseAnalytics.getInstance(app.a)
                }
            }
        }

        return instance!!
    }
}
