/*
 * String callback that ignores its argument; the name preview uses it for first-name edits.
 */
package settings.presentation

object NoOpStringHandler : (kotlin.String) -> kotlin.Unit {
    override fun invoke(p1: kotlin.String) {
    }
}
