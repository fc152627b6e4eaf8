/*
 * Builds plural hours text from a number truncated to Int, which is used both to pick the plural
 * form and as its format argument.
 */
package deeplink

import se.q8.mobileapp.R
import time.UiText

object HoursText : Function1<Number, UiText> {
    override fun invoke(hours: Number): UiText {
        val h = hours.toInt()
        return UiText.Plural(
            R.plurals.time_hours,
            h,
            *arrayOf(h)
        )
    }
}
