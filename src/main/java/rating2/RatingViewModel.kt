/*
 * A view model that holds the navigator and the rating launcher for the sheet, and closes the
 * sheet by navigating up.
 */
package rating2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import nav.destination.Up
import navigation.extensions.navigate
import navigation2.ResourceProvider
import rating.RatingLauncher

class RatingViewModel(
    val navigator: ResourceProvider,
    val ratingManager: RatingLauncher,
) : ViewModel() {

    fun closeBottomSheet() {
        // The navigation call is scoped to viewModelScope, so it is tied to this view model's
        // lifetime.
        navigator.navigate(viewModelScope, Up)
    }
}
