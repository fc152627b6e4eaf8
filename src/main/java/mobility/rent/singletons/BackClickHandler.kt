/*
 * Function object that forwards a back click to the wizard view model's combined next-or-back
 * handler.
 */
package mobility.rent.singletons

internal class BackClickHandler(private val viewModel: RentalWizardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onNextOrBack()
    }
}
