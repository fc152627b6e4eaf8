package app.navigation2

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.message.DismissibleMessage
import app.notifications.messages.DismissibleMessageUseCase
import navigation2.NavigationRequestHandler
import navigation2.ResourceProvider
import scope.AppScope
import state.StateHolder
import time.displayValue
import ui.components.DynamicMessageIsland

/**
 * Hosts the navigation graph and a message island that overlays it. Both read Compose state, so
 * they recompose when loading or message state changes.
 */
class OmniAppContent(
    private val contentPadding: PaddingValues,
    private val loadingState: MutableState<Boolean>,
    private val navController: NavHostController,
    private val stateHolder: StateHolder,
    private val eventSink: ResourceProvider,
    private val actionHandler: NavigationRequestHandler,
    private val startRoute: String,
    private val tabIndex: Int,
    private val messageState: MutableState<DismissibleMessage?>,
    private val dispatcher: DismissibleMessageUseCase,
    private val coroutineScope: AppScope
) {

    @Composable
    operator fun invoke() {
        // Swaps the nav host with an animation whenever the loading flag flips; the lambda's
        // targetState, not loadingState, decides isLoading.
        AnimatedContent(
            targetState = loadingState.value,
        ) { targetState ->
            OmniAppNavHost(
                isLoading = targetState,
                contentPadding = contentPadding,
                navController = navController,
                state = stateHolder,
                eventSink = eventSink,
                actionHandler = actionHandler,
                startRoute = startRoute,
                tabIndex = tabIndex
            )
        }
        // Top padding adds the content inset so the island clears any top bar.
        DynamicMessageIsland(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 16.dp + contentPadding.calculateTopPadding(),
                    end = 16.dp
                ),
            message = messageState.value?.message?.displayValue().orEmpty(),
            onAction = CodeListRestoreFunction(
                messageState = messageState,
                dispatcher = dispatcher,
                coroutineScope = coroutineScope
            ),
            isVisible = messageState.value != null
        )
    }
}
