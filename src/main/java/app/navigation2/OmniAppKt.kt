/*
 * Builds the app's root Compose UI. OmniApp sets up a modal bottom-sheet navigator and nav
 * controller, keeps saveable flags for login, user and account readiness, starts effects that fill
 * those flags and the current message, and passes everything to OmniAppContent. OmniAppMainContent
 * lays a Scaffold with a bottom navigation bar inside the bottom-sheet layout. The nav controller
 * is created from the bottom-sheet navigator, so both layers share one back stack.
 */
package app.navigation2

import account2.CurrentUserStore
import android.Manifest
import android.net.Uri
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.Flow
import ui.components.createPushPermissionLauncher
import location2.LocationProvider
import app.message.DismissibleMessage
import app.notifications.messages.DismissibleMessageUseCase
import app.notifications.messages.MessageAction
import navigation2.NavigationRequestHandler
import navigation2.ResourceProvider
import org.koin.compose.koinInject
import push.registration2.PushRegistrar
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
/**
 * Every dependency except the deep-link flow defaults to a Koin lookup, so a caller can pass only
 * deepLinks and tests can pass fakes.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun OmniApp(
    deepLinks: Flow<Uri>,
    navigateToDestination: ResourceProvider = koinInject(),
    handleNavigationRequest: NavigationRequestHandler = koinInject(),
    messageAction: MessageAction = koinInject(),
    dismissibleMessageUseCase: DismissibleMessageUseCase = koinInject(),
    locationProvider: LocationProvider = koinInject(),
    pushRegistrar: PushRegistrar = koinInject(),
    currentUserStore: CurrentUserStore = koinInject(),
) {
    OmniAppTheme {
        val deepLinkScheme = stringResource(R.string.deep_link_scheme)
        val coroutineScope = rememberCoroutineScope()
        // skipHalfExpanded makes the sheet move only between hidden and fully expanded, with the
        // default spring animation.
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            animationSpec = SpringSpec(),
            skipHalfExpanded = true,
        )
        // The navigator is keyed on sheetState, so it is rebuilt only if a new sheet state is
        // created; the nav controller below is built from it so sheet destinations open in this
        // sheet.
        val bottomSheetNavigator = remember(sheetState) { BottomSheetNavigator(sheetState) }
        val navController = rememberNavController(bottomSheetNavigator)
        val systemUiController: SystemUiController = rememberSystemUiController()
        // This is the inverse of the system dark theme and a key of the DisposableEffect below, so
        // that effect is disposed and run again whenever the system theme changes.
        val useDarkIcons: Boolean = !isSystemInDarkTheme()
        // Plain remember, unlike the flags below, so a pending message does not survive activity
        // recreation, while the three flags do.
        val message = remember { mutableStateOf<DismissibleMessage?>(null) }
        val accountReady = rememberSaveable { mutableStateOf(false) }
        val loggedIn = rememberSaveable { mutableStateOf(false) }
        val hasUser = rememberSaveable { mutableStateOf(false) }
        val padding = WindowInsets.systemBars.asPaddingValues()
        val notificationLauncher = createPushPermissionLauncher()
        // The derived value is true only when all three flags are true. For example, loggedIn and
        // hasUser true with accountReady false gives false.
        val pushShares = remember(loggedIn.value, hasUser.value, accountReady.value) {
            derivedStateOf { loggedIn.value && hasUser.value && accountReady.value }
        }
        DisposableEffect(systemUiController, useDarkIcons, effect = TransparentColorEffect(systemUiController, useDarkIcons))
        LaunchedEffect(messageAction) {
            // The returned block is called with the LaunchedEffect's coroutine scope, and it runs
            // again only when a different messageAction instance is injected.
            OmniAppStateCollectEffect(messageAction, message)(this)
        }
        // Each new message is dismissed through the use case five seconds after it arrives,
        // unless it was dismissed meanwhile. Posting an equal message again does not restart this
        // effect.
        LaunchedEffect(message.value) {
            DelayedSubmitEffect(message, dismissibleMessageUseCase)(this)
        }
        LaunchedEffect(deepLinks) {
            // A new deepLinks flow instance cancels this effect and starts it again for that flow.
            DeepLinkEffect(deepLinks, navController, navigateToDestination)()
        }
        LaunchedEffect(pushRegistrar) {
            // The effect gets the loggedIn state holder itself, so whatever it writes feeds
            // pushShares.
            AuthStateEffect(pushRegistrar, loggedIn)()
        }
        LaunchedEffect(currentUserStore) {
            UserSessionEffect(currentUserStore, hasUser)()
        }
        // Keyed on the combined flag, this restarts on every flip, from false to true and back to
        // false.
        LaunchedEffect(pushShares.value) {
            NotificationPermissionEffect(notificationLauncher, pushShares)()
        }
        // The location flow tells whether the permission rationale is to be shown; it follows
        // every value.
        LaunchedEffect(locationProvider) {
            // The effect gets the accountReady holder, which gates pushShares and is also passed
            // to OmniAppContent.
            ReadyStateEffect(locationProvider, accountReady)()
        }
        OmniAppTheme {
            // padding here is the system-bar inset, not Scaffold padding. The coroutine scope from
            // above is used only by this call.
            OmniAppContent(
                padding = padding,
                accountReady = accountReady,
                navController = navController,
                bottomSheetNavigator = bottomSheetNavigator,
                navigateToDestination = navigateToDestination,
                handleNavigationRequest = handleNavigationRequest,
                deepLinkScheme = deepLinkScheme,
                message = message,
                dismissibleMessageUseCase = dismissibleMessageUseCase,
                coroutineScope = coroutineScope,
            )
        }
    }
}

/**
 * Takes two paddings: windowPadding from the caller and the Scaffold's own content padding, which
 * reserves room for the bottom bar. Both go to MainContent unmerged.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun OmniAppMainContent(
    windowPadding: PaddingValues,
    navController: NavHostController,
    bottomSheetNavigator: BottomSheetNavigator,
    navigateToDestination: ResourceProvider,
    handleNavigationRequest: NavigationRequestHandler,
    deepLinkScheme: String,
) {
    // The sheet has no shape, elevation or background color of its own, so each sheet destination
    // draws its own surface. The scrim is the theme text color at 25% alpha.
    ModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        sheetShape = RectangleShape,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Unspecified,
        scrimColor = OmniAppTheme.colors.text.copy(alpha = 0.25f),
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            bottomBar = {
                BottomNavBar(
                    resources = navigateToDestination,
                    navController = navController,
                )
            }
        ) { contentPadding ->
            MainContent(
                windowPadding = windowPadding,
                navController = navController,
                handleNavigationRequest = handleNavigationRequest,
                deepLinkScheme = deepLinkScheme,
                padding = contentPadding,
            )
        }
    }
}
