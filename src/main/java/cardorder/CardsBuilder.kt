/*
 * Fills in a use-case config for opening one card-order URL. A failure is logged by
 * UrlOpenErrorHandler with that URL, and a success runs LaunchOnClick with the same URL and view
 * model.
 */
package cardorder

import app.usecase.UseCase

internal class CardsBuilder(
    private val url: String,
    private val viewModel: OrderCardsViewModel,
): (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        with (builder) {
            onError = UrlOpenErrorHandler(
                url
            )

            onSuccess = LaunchOnClick(
                url,
                viewModel
            )
        }
    }

}
