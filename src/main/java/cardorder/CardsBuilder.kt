package cardorder

import app.usecase.UseCase

internal class CardsBuilder(
    private val url: String,
    private val viewModel: OrderCardsViewModel,
): (UseCase.Config.Builder) -> Unit {
    /**
     * On failure the URL is logged; on success the loader runs and the URL is opened.
     */
    override fun invoke(builder: UseCase.Config.Builder) {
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
