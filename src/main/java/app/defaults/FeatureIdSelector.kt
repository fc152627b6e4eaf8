/*
 * Maps a feature to its priority, the registry's sort key.
 */
package app.defaults

object FeatureIdSelector : (HomeScreenFeature) -> Int {
  override fun invoke(feature: HomeScreenFeature): Int {
    return feature.priority
  }
}
