/*
 * Pairs an Android context with a system clock fixed to the UTC zone.
 */
package app.time

import android.content.Context
import java.time.Clock

class AppClock(val context: Context) {
	val clock : Clock = Clock.systemUTC()
}
