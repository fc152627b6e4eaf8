/*
 * Click handler for the trailer button. It dispatches a TrailerEntered event before opening the
 * trailer link resource through the view model's external-URL use case in viewModelScope. An
 * ExternalUrlConfigurator is built from the same text.
 */
package app.defaults

import androidx.lifecycle.viewModelScope
import app.event.NavigationEvent
import time.UiText
import app.usecase.UrlSource
import se.q8.mobileapp.R

class HomeNavigateToTrailerRentalReference(private val viewModel: HomeViewModel) : () -> Unit {
		override fun invoke() {
				viewModel.eventListener.dispatch(NavigationEvent.TrailerEntered)

				val urlString = UiText.Dynamic(R.string.home_services_button_trailer_link_url)
				viewModel.openExternalUrlUc.launch(
					scope = viewModel.viewModelScope,
					arg = UrlSource.Global(urlString),
					config = ExternalUrlConfigurator(urlString, viewModel),
				)
		}
}
