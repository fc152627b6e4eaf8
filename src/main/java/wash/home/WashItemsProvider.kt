/*
 * Offers one wash home-screen feature as source elements, building the list through
 * LazyInitializer on first read and reusing it afterwards.
 */
package wash.home

import app.defaults.HomeScreenFeature
import providers.ItemSourceProvider
import modules.ActiveWashesHomeScreenFeatureProvider

class WashItemsProvider (
    provider: ActiveWashesHomeScreenFeatureProvider
) : ItemSourceProvider {

    val items: Lazy<List<HomeScreenFeature>> = lazy(LazyInitializer(provider))

    override val elements: List<HomeScreenFeature>
        get() = items.value
}
