/*
 * Formats a number as whole days with a d suffix, so 2.9 becomes "2d".
 */
package deeplink

import time.UiText

object DaysPlainText : Function1<Number, UiText.Plain> {
    override fun invoke(days: Number): UiText.Plain = UiText.Plain("${days.toInt()}d")
}
