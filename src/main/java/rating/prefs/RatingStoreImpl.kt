/*
 * Stores the rating values in shared preferences as JSON-encoded strings, writing them through
 * putObject and reading them back through the preferences' object mapper. A missing value or one
 * that fails to parse is logged and replaced by a default.
 */
package rating.prefs

import timber.log.Timber
import app.prefs.ObjectSharedPreferences
import java.time.Instant

class RatingStoreImpl(
    private val prefs: ObjectSharedPreferences
) : RatingStore {

    override fun getDisplayedDate(): Instant {
        var millis: Long? = null
        val raw = prefs.getString(KEEP_RATING_DISPLAYED_DATE, null)
        if (raw != null) {
            try {
                // The boxed Long type lets the mapper return a nullable value, which the safe call
                // below handles.
                millis = prefs.objectMapper.readValue(raw, Long::class.javaObjectType)
            } catch (e: Throwable) {
                Timber.e(e, "Failed to parse raw value as %s", Long::class.javaObjectType.name)
            }
        }
        // With no stored or parsable value this returns Instant.MIN, the earliest representable
        // instant.
        return millis?.let(Instant::ofEpochMilli) ?: Instant.MIN
    }

    override fun getSuccessTriggersCount(): Int {
        // Starts at 0, so a missing key or a failed parse yields zero.
        var count: Int? = 0
        val raw = prefs.getString(KEEP_RATING_SUCCESS_TRIGGERS_COUNT, null)
        if (raw != null) {
            try {
                count = prefs.objectMapper.readValue(raw, Int::class.javaObjectType)
            } catch (e: Throwable) {
                Timber.e(e, "Failed to parse raw value as %s", Int::class.javaObjectType.name)
            }
        }
        return count!!
    }

    override fun setSuccessTriggersCount(count: Int) {
        prefs.putObject(KEEP_RATING_SUCCESS_TRIGGERS_COUNT, count)
    }

    override fun setDisplayedDate(instant: Instant) {
        // Stored as epoch milliseconds, the form getDisplayedDate parses back.
        prefs.putObject(KEEP_RATING_DISPLAYED_DATE, instant.toEpochMilli())
    }

    private companion object {
        const val KEEP_RATING_SUCCESS_TRIGGERS_COUNT = "keep_rating-success-triggers-count"
        const val KEEP_RATING_DISPLAYED_DATE = "keep_rating-displayed-date"
    }
}
