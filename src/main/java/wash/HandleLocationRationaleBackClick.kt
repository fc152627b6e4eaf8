/*
 * Handles back from the location rationale. It returns to the previous destination when the
 * product list is non-empty, and otherwise leaves wash for the home tab.
 */
package wash

import app.wash.WashProduct
import nav.destination.Tab
import nav.destination.Up
import timber.log.Timber

internal class HandleLocationRationaleBackClick(private val viewModel: WashViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        val products = viewModel.products.value?.value
        // Null products count as not active, so a list that has not loaded also sends the user
        // home.
        val hasActiveProducts = products?.isEmpty() == false

        Timber.d("Active products: %s", viewModel.products.value)

        val navHelper = viewModel.navigator
        if (hasActiveProducts) {
            WashNavHelper.logNavigation("Navigating to previous destination.")
            navHelper.navigator(Up)
        } else {
            WashNavHelper.logNavigation("Exiting wash - navigating to home screen.")
            navHelper.navigator(Tab.HomeTab)
        }
    }
}
