/*
 * Renders a list of free products through ProductsSection as a callable composable.
 */
package app.vouchers.presentation

import androidx.compose.runtime.Composable
import app.model.FreeProduct

internal class FreeProductsListContent(
    private val showDivider: Boolean,
) : @Composable (List<FreeProduct>) -> Unit {

    /**
     * hideEmptyState is the inverse of showDivider.
     */
    @Composable
    override fun invoke(
        products: List<FreeProduct>,
    ) = ProductsSection(
        hideEmptyState = !showDivider,
        products = products,
    )
}
