/*
 * Holds the inputs for the free products sheet body and renders FreeProductsBottomSheetContent
 * with them when invoked as a composable.
 */
package app.vouchers.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.FreeProduct
import time.UiState

internal class FreeProductsScreenContent(
    private val modifier: Modifier,
    private val contentPadding: PaddingValues,
    private val onDismiss: (() -> Unit)?,
    private val uiState: UiState<List<FreeProduct>>,
    private val hideEmptyState: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A null onDismiss is replaced by a no-op lambda, so onCloseClick always receives a
        // callable handler.
        FreeProductsBottomSheetContent(
            modifier = modifier,
            onCloseClick = onDismiss ?: {},
            state = uiState,
            contentPadding = contentPadding,
            hideEmptyState = hideEmptyState,
        )
    }
}
