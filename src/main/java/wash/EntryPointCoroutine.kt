/*
 * Suspending entry step that only starts the view model through onStart.
 */
package wash

class EntryPointCoroutine(private val viewModel: WashViewModel) {
    suspend operator fun invoke() {
        viewModel.onStart()
    }
}
