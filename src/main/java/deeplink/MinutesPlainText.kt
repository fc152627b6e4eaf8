/*
 * Formats a number as whole minutes with a min suffix, so 9.9 becomes "9min".
 */
package deeplink

import time.UiText

object MinutesPlainText : Function1<Number, UiText.Plain> {
    override fun invoke(minutes: Number): UiText.Plain = UiText.Plain("${minutes.toInt()}min")
}
