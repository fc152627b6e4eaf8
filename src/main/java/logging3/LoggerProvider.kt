/*
 * Supplies the Crashlytics singleton as a function so it can be passed to lazy().
 */
package logging3

import com.google.firebase.crashlytics.FirebaseCrashlytics

object LoggerProvider : () -> FirebaseCrashlytics {
    override fun invoke(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
}
