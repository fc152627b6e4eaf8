/*
 * Callback that passes a migration-card dismissal on to the wash view model.
 */
package wash.purchased

import wash.WashViewModel

internal class DismissMigrationReference(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
            viewModel.dismissMigrationCard()
    }
}
