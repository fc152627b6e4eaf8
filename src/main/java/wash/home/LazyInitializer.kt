/*
 * Adapts the provider into a no-argument function returning a one-element list of its feature.
 */
package wash.home

import app.defaults.HomeScreenFeature
import modules.ActiveWashesHomeScreenFeatureProvider

class LazyInitializer(
    private val provider: ActiveWashesHomeScreenFeatureProvider
) : () -> List<HomeScreenFeature> {

    override fun invoke(): List<HomeScreenFeature> {
        return listOf(provider.invoke())
    }
}
