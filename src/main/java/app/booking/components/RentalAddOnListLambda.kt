/*
 * Stores add-on list arguments and change flags, and renders RentalAddOnItemList with them
 * whenever the object is invoked with a Composer.
 */
package app.booking.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.rental.RentalAddOn2

class RentalAddOnListLambda(
    private val items: List<RentalAddOn2>,
    private val itemContent: @Composable (item: RentalAddOn2, showDivider: Boolean) -> Unit,
    private val modifier: Modifier,
    private val `changed`: Int,
    private val `changed1`: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p0: Composer,
        p1: Int,
    ) {
        // p1 is not used. The lowest bit of the stored changed value is set and passed through
        // updateChangedFlags, while changed1 is forwarded as stored.
        RentalAddOnItemList(items, itemContent, modifier, p0, updateChangedFlags(`changed` or 1), `changed1`)
    }
}
