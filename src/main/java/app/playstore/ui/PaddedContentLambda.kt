/*
 * Wraps a call to UnsupportedAppVersionScreenContent as a function of Composer and Int, keeping
 * the arguments captured at construction so the screen can be invoked again later with the same
 * inputs.
 */
package app.playstore.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class PaddedContentLambda(
    private val changedFlags: Int,
    private val flags: Int,
    private val contentPadding: PaddingValues,
    private val modifier: Modifier,
    private val onClick: () -> Unit
): Function2<Composer, Int, Unit>{
    /**
     * The changed value comes from the stored flags with the lowest bit set, passed through
     * updateChangedFlags, while flags, padding, modifier and onClick go through as captured.
     */
    override fun invoke(composer: Composer, changed: Int) {
        UnsupportedAppVersionScreenContent(
            updateChangedFlags(this.changedFlags or 1),
            this.flags,
            contentPadding,
            composer,
            modifier,
            onClick
        )
    }
}
