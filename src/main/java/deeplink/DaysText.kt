/*
 * Builds plural days text from a number truncated to Int, which is used both to pick the plural
 * form and as its format argument.
 */
package deeplink

import se.q8.mobileapp.R
import time.UiText

object DaysText : Function1<Number, UiText> {
    override fun invoke(days: Number): UiText {
        val d = days.toInt()
        return UiText.Plural(
            R.plurals.time_days,
            d,
            *arrayOf(d)
        )
    }
}
