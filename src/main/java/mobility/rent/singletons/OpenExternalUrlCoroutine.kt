package mobility.rent.singletons

import app.usecase.UrlSource
import time.UiText

/** Hands [sessionUrl] to the checkout use case as an external URL to open. */
internal suspend fun openExternalUrl(sessionUrl: String, viewModel: RentalAddOnsListViewModel) {
    // The URL is wrapped as plain text, not a string resource.
    val urlSource = UrlSource.Global(UiText.Plain(sessionUrl))
    viewModel.checkoutUseCase(urlSource)
}
