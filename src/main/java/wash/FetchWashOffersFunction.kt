/*
 * No-argument callback that starts loading wash offers through observeMigration.
 */
package wash

class FetchWashOffersFunction(
    private val viewModel: WashViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.observeMigration()
    }
}
