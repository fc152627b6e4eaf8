/*
 * Formats a number as whole hours with an h suffix, so 5.7 becomes "5h".
 */
package deeplink

import time.UiText

object HoursPlainText : Function1<Number, UiText.Plain> {
    override fun invoke(hours: Number): UiText.Plain = UiText.Plain("${hours.toInt()}h")
}
