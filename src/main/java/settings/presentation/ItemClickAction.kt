/*
 * Zero-argument callable that hands its stored legal item to the click callback.
 */
package settings.presentation

import legal.LegalItem

class ItemClickAction(
    private val onItemClick: (LegalItem) -> Unit,
    private val item: LegalItem
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
