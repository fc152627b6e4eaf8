/*
 * Writes each new search text into the view model's searchQuery state unchanged.
 */
package stations.screen

class SearchQueryUpdater(private val viewModel: StationsViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.searchQuery.value = it
    }
}
