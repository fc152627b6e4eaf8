/*
 * Builds plural minutes text from a number truncated to Int, which is used both to pick the plural
 * form and as its format argument.
 */
package deeplink

import se.q8.mobileapp.R
import time.UiText

object MinutesText : Function1<Number, UiText> {
    override fun invoke(minutes: Number): UiText {
        val m = minutes.toInt()
        return UiText.Plural(
            R.plurals.time_minutes,
            m,
            *arrayOf(m)
        )
    }
}
