/*
 * Supplies a list of home screen features.
 */
package providers

import app.defaults.HomeScreenFeature

interface ItemSourceProvider {
    val elements: List<HomeScreenFeature>
}
