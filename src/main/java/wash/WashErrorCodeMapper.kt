package wash

import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

internal class WashErrorCodeMapper(
    private val viewModel: WashViewModel,
) : Function2<Int, ErrorResponse, UiText> {
    /**
     * Both arguments go straight to the view model's washErrorCodeMapper.
     */
    override fun invoke(
        p1: Int,
        p2: ErrorResponse,
    ): UiText = viewModel.washErrorCodeMapper(p1, p2)
}
