/*
 * Forwards Timber calls to Firebase Crashlytics, whose instance comes lazily from LoggerProvider.
 * Messages at DEBUG or above become formatted log lines, attached throwables become recorded
 * exceptions, and HTTP-tagged calls are dropped.
 */
package logging3

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class FileLogTree : Timber.Tree() {

    companion object {
        val ignoredTags = listOf("HTTP")
    }

    val minPriority = Log.DEBUG
    val loggerLazy: Lazy<FirebaseCrashlytics> = lazy(LoggerProvider)

    public override fun log(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?,
    ) {
        if (tag in ignoredTags) return

        if (priority >= minPriority) {
            // Example: priority 5 with tag Net and message x gives "[WARN] (tag=Net): x"; a null
            // or empty tag leaves out the tag part.
            val tagName = if (tag.isNullOrEmpty()) "" else " (tag=$tag)"
            val levelName = when (priority) {
                Log.VERBOSE -> "VERBOSE"
                Log.DEBUG -> "DEBUG"
                Log.INFO -> "INFO"
                Log.WARN -> "WARN"
                Log.ERROR -> "ERROR"
                Log.ASSERT -> "ASSERT"
                else -> "UNKNOWN:$priority"
            }
            val fullMessage = "[$levelName]$tagName: $message"
            loggerLazy.value.log(fullMessage)
        }

        // A throwable is recorded even below DEBUG, but not for ignored tags, since the tag check
        // returns first.
        throwable?.let(loggerLazy.value::recordException)
    }
}
