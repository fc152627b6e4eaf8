/*
 * String callback that ignores its argument; the email preview uses it for email edits.
 */
package settings.presentation

object NoOpStringCallback : (kotlin.String) -> Unit {
    override fun invoke(p1: kotlin.String) {
    }
}
