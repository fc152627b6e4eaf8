/*
 * Declares how the success-trigger count and the displayed instant are read and written.
 */
package rating.prefs

import java.time.Instant

interface RatingStore {
    fun setSuccessTriggersCount(count: Int)

    fun getDisplayedDate(): Instant

    fun getSuccessTriggersCount(): Int

    fun setDisplayedDate(instant: Instant)
}
