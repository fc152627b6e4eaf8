/*
 * Backs the home screen. It exposes the observed current user as Compose state and, when created,
 * adds every feature from the item list provider to the shared registry.
 */
package app.defaults

import account.usecase.CurrentUserFlowBase
import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import timber.log.Timber
import navigation2.ResourceProvider
import providers.ItemListProvider
import time.UiState

class HomeViewModel(
  val navigateToDestinationUc: ResourceProvider,
  observeCurrentUserUc: CurrentUserFlowBase,
  val openExternalUrlUc: NavigationUseCase,
  val eventListener: EventListener,
  val resources: Resources,
  val featureRegistry: HomeScreenFeatureRegistry,
  val itemListProvider: ItemListProvider,
) : ViewModel() {
  /**
   * Stays null until the first emission, then holds Content, whose user may itself be null.
   */
  val currentUser = mutableStateOf<UiState<CurrentUser?>?>(null)

  init {
    observeCurrentUserUc(this) {
      onNext = { user ->
        currentUser.value = UiState.Content(user)
      }
      // Errors are only logged, so currentUser keeps its last value.
      onError = CurrentUserErrorLogger
    }

    itemListProvider.items.forEach { itemList ->
      itemList.elements.forEach { feature ->
        Timber.i("Will register HomeScreenFeature: %s", feature)
        // Holding the lock makes the duplicate check, insertion and sort one step for anyone
        // sharing this registry.
        synchronized(featureRegistry.lock) {
          // Duplicates are judged by equals and are skipped with a warning.
          if (featureRegistry.features.contains(feature)) {
            Timber.w("Attempted to register an already registered HomeScreenFeature: %s", feature)
          } else {
            featureRegistry.features.add(feature)
            // Sorting after each add keeps the list ordered by priority, as FeatureIdSelector
            // gives it.
            featureRegistry.features.sortWith(featureRegistry.comparator)
            // Marks the registry unloaded until loadState next finds no feature loading.
            featureRegistry.isLoaded.value = false
          }
        }
      }
    }
  }
}
