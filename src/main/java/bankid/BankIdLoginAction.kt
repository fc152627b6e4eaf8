/*
 * When called with a URL, opens it as a global URL source through the navigation use case,
 * launched in the given scope, with failures logged.
 */
package bankid

import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import kotlinx.coroutines.CoroutineScope
import time.UiText

class BankIdLoginAction(
    private val controller: NavigationUseCase,
    private val scope: CoroutineScope,
) : (String) -> Unit {
    override fun invoke(url: String) {
        // ExternalUrlOpenBlock configures the launch so that an error is logged with this URL.
        controller.launch(
            scope,
            UrlSource.Global(url = UiText.Plain(url)),
            ExternalUrlOpenBlock(url)
        )
    }
}
