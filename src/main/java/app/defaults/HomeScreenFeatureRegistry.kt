/*
 * Holds the home screen's features in a Compose snapshot list ordered by priority and derives
 * whether any of them is still loading.
 */
package app.defaults

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import java.util.Comparator
import state.HomeState

@Stable
class HomeScreenFeatureRegistry {
  /**
   * Guards the check-then-add registration done in HomeViewModel.
   */
  val lock = Any()
  val comparator: Comparator<HomeScreenFeature> = Comparator.comparing<HomeScreenFeature, Int>(FeatureIdSelector::invoke)
  val features = mutableStateListOf<HomeScreenFeature>()
  val featureList = features
  val isLoaded = mutableStateOf(false)
  // Loaded once no registered feature is still loading.
  val loadState = derivedStateOf {
    val invokes = features.map { it.state.value }
    val contains = invokes.distinct().contains(HomeState.LOADING)
    if (!contains) {
      // Side effect of evaluation: an empty list also counts as loaded, and only registration
      // resets this flag to false.
      isLoaded.value = true
      HomeState.LOADED
    } else {
      HomeState.LOADING
    }
  }
}
