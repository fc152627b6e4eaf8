/*
 * Forwards a clicked URL to onUrlClick unless the handler was created as disabled; the flag is
 * fixed per instance.
 */
package app.signup.compose

internal class UrlClickHandler(
    private val isDisabled: Boolean,
    private val onUrlClick: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(url: String) {
        if (!isDisabled) {
            onUrlClick(url)
        }
    }
}
