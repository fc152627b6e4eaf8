/*
 * Suspend block that navigates up and then to the log-in route. If a message resource id was
 * given, it then emits that text in the supplied scope; with a null id it stops after navigating.
 */
package account.presentation

import kotlinx.coroutines.CoroutineScope
import nav.destination.Up
import navigation4.AuthRoute
import time.UiText

internal class SwitchToLogInCoroutine(
    private val viewModel: AccountViewModel,
    private val messageResId: Int?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val navigator = viewModel.navigator
        navigator.invoke(Up)
        navigator.invoke(AuthRoute.LogInRoute)

        val messageResId = messageResId ?: return
        viewModel.emitMessage(
            message = UiText.Dynamic(messageResId),
            scope = coroutineScope,
        )
    }
}
