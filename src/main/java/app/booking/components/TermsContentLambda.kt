/*
 * Holds a URL callback and change flags, and renders AddOnsReadMore with them when invoked,
 * setting the lowest flag bit first.
 */
package app.booking.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class TermsContentLambda(
    private val onUrlClick: (String) -> Unit,
    private val `changed`: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p0: Composer,
        p1: Int,
    ) {
        AddOnsReadMore(onUrlClick, p0, updateChangedFlags(`changed` or 1))
    }
}
