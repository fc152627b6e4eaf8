package wash

import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

internal class WashErrorCodeMapper(
    private val viewModel: WashViewModel,
) : Function2<Int, ErrorResponse?, UiText.Dynamic?> {
    /**
     * The response goes to the view model's error mapping; the HTTP code is not used.
     */
    override fun invoke(
        code: Int,
        errorResponse: ErrorResponse?,
    ): UiText.Dynamic? = WashViewModel.errorMapping(viewModel, errorResponse)
}
