package wash.purchased

import wash.WashViewModel2

/**
 * Binds the view model so dismissal can be passed as a plain function.
 */
internal class DismissMigrationReference(private val viewModel: WashViewModel2) : () -> Unit {
    override fun invoke() {
            viewModel.dismissMigrationCard()
    }
}
