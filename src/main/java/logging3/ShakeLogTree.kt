/*
 * Mirrors Timber logs at DEBUG or above into Shake, mapping Android priorities to Shake log
 * levels; HTTP-tagged calls are skipped.
 */
package logging3

import android.util.Log
import com.syvinor.shake.LogLevel
import com.syvinor.shake.Shake
import timber.log.Timber

class ShakeLogTree : Timber.Tree() {

    companion object {
        val ignoredTags = listOf("HTTP")
    }

    val minPriority = Log.DEBUG

    public override fun log(
        priority: Int,
        tag: String?,
        message: String,
        throwable: Throwable?,
    ) {
        if (tag in ignoredTags) return

        if (priority >= minPriority) {
            val level = when (priority) {
                Log.VERBOSE -> LogLevel.VERBOSE
                Log.DEBUG -> LogLevel.DEBUG
                Log.INFO -> LogLevel.INFO
                Log.WARN -> LogLevel.WARN
                Log.ERROR -> LogLevel.ERROR
                // ASSERT has no separate Shake level in this mapping, so it is sent as ERROR;
                // unknown priorities fall back to DEBUG.
                Log.ASSERT -> LogLevel.ERROR
                else -> LogLevel.DEBUG
            }
            Shake.log(level, message)
        }
    }
}
