/*
 * Lays out the app's main content: the navigation host, which is swapped with an animation
 * whenever accountReady changes, and a dismissible message island emitted after it near the top.
 * Both read Compose state passed in by the caller, so writing to accountReady or message
 * recomposes them. Dismissing the island goes through OmniAppSubmitAction, which is built from the
 * message state, the use case and the coroutine scope.
 */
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
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import kotlinx.coroutines.CoroutineScope
import navigation2.NavigationRequestHandler
import navigation2.ResourceProvider
import time.displayValue
import ui.components.DynamicMessageIsland

/**
 * The opt-in is required because the BottomSheetNavigator parameter belongs to the experimental
 * material navigation API.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun OmniAppContent(
    padding: PaddingValues,
    accountReady: MutableState<Boolean>,
    navController: NavHostController,
    bottomSheetNavigator: BottomSheetNavigator,
    navigateToDestination: ResourceProvider,
    handleNavigationRequest: NavigationRequestHandler,
    deepLinkScheme: String,
    message: MutableState<DismissibleMessage?>,
    dismissibleMessageUseCase: DismissibleMessageUseCase,
    coroutineScope: CoroutineScope,
) {
    // Swaps the nav host with an animation whenever the loading flag flips; the lambda's
    // targetState, not accountReady, decides isLoading.
    AnimatedContent(
        targetState = accountReady.value,
    ) { targetState ->
        OmniAppNavHost(
            isLoading = targetState,
            contentPadding = padding,
            navController = navController,
            bottomSheetNavigator = bottomSheetNavigator,
            navigateToDestination = navigateToDestination,
            handleNavigationRequest = handleNavigationRequest,
            deepLinkScheme = deepLinkScheme,
        )
    }
    // The island's top offset is 16 dp plus the incoming top padding, so a 24 dp inset places it
    // 40 dp down. A null message gives an empty text and also hides the island.
    DynamicMessageIsland(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 16.dp + padding.calculateTopPadding(),
                end = 16.dp
            ),
        message = message.value?.message?.displayValue().orEmpty(),
        onDismiss = OmniAppSubmitAction(
            uiState = message,
            actions = dismissibleMessageUseCase,
            scope = coroutineScope
        ),
        visible = message.value != null
    )
}
