/*
 * Renders ButtonWithFadingSection with a stored click handler, modifier and content padding when
 * invoked as a composable.
 */
package app.vouchers.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class PaddedContentWrapper(
    private val onClick: Function0<kotlin.Unit>,
    private val modifier: Modifier,
    private val contentPadding: PaddingValues,
) : @Composable () -> Unit {

    /**
     * Values are fixed at construction; new ones need a new instance.
     */
    @Composable
    override fun invoke() = ButtonWithFadingSection(
        modifier = modifier,
        onClick = onClick,
        contentPadding = contentPadding,
    )
}
