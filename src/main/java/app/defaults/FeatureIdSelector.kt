package app.defaults

object FeatureIdSelector : (HomeScreenFeature) -> Int {
  /**
   * Sort key for the registry comparator.
   */
  override fun invoke(p1: HomeScreenFeature): Int {
    return p1.priority
  }
}
