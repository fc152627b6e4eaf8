package navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.FloatingWindow
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import app.navigation.ViewModelRegistry
import app.navigation.OmniNavStoreOwner
import account.presentation.AccountDestination
import app.defaults.HomeDestination as HomeScreenDestination
import injection.KoinHolder
import timber.log.Timber
import nav.destination.CurrentDestination
import nav.destination.Destination
import nav.destination.GrandParent
import nav.destination.HomeDestination
import nav.destination.Marker
import nav.destination.PopToPreviousRequest
import nav.destination.Tab
import nav.destination.Up
import nav.destination.UpTwice
import nav.destination.UriDestination
import navigation2.NavigationRequestHandler
import splash.SplashRoutePaths
import stations.screen.StationsRoute

/**
 * Hosts the navigation graph of [navController] and performs the navigation requests
 * delivered by [handleNavigationRequest].
 *
 * @param navController The [NavHostController] that manages the navigation state.
 * @param handleNavigationRequest The [NavigationRequestHandler] that delivers navigation requests.
 * @param startDestination The start destination of the navigation graph.
 * @param builder Builds the navigation graph.
 */
@Composable
fun OmniNavigationComponent(
    navController: NavHostController,
    handleNavigationRequest: NavigationRequestHandler,
    startDestination: Destination,
    builder: NavGraphBuilder.() -> Unit,
) {
    val koinContext = KoinHolder.koinContext
        ?: throw IllegalStateException("KoinApplication has not been started")
    val scope = koinContext.koin
    val registry = remember {
        scope.get<ViewModelRegistry>()
    }

    val backStackEntry = navController.currentBackStackEntryAsState()
    // Keyed on the current entry, so this reruns after every back stack change.
    LaunchedEffect(backStackEntry.value) {
        val logger = Timber.tag("Routing")

        val route = backStackEntry.value?.run {
            val hierarchy = mutableListOf(destination.route)
            var parent = destination.parent
            while (parent != null) {
                hierarchy.add(parent.route)
                parent = parent.parent
            }
            // Routes are collected leaf first and then reversed. The root graph contributes
            // "null", which is stripped, so a root > "home" > "details" chain logs "home/details".
            hierarchy.reversed().joinToString("/").removePrefix("null/")
        }
        logger.i("Route changed: %s", route)

        // Clear the view model stores of nested graphs that are no longer on the back stack.
        for ((id, owner) in registry.entries) {
            val vmo = owner as OmniNavStoreOwner
            // Only a direct parent counts, so a graph whose entries all sit in a deeper child
            // graph is treated as abandoned.
            val isInBackStack = navController.currentBackStack.value.any {
                it.destination.parent?.id == id
            }
            if (!isInBackStack) {
                logger.d("onAbandoned(): %s", vmo.route)
                vmo.viewModelStore.clear()
            }
        }
    }

    // The constant key starts the handler once for as long as this stays in composition.
    LaunchedEffect(key1 = "navigation") {
        handleNavigationRequest.executeNoArg(this) {
            onNext = { destination ->
                val logger = Timber.tag("Routing")
                logger.i("Will handle navigation request: %s", destination)
                when {
                    destination == GrandParent || destination == UpTwice -> {
                        // Picks the destination two below the current one, leaving out the
                        // navigation graphs' entries, so the non-inclusive pop removes the current
                        // and the previous destination. With two destinations only the current one
                        // goes, with one the stack is unchanged, with none nothing happens.
                        val entryId = navController.currentBackStack.value
                            .filter { it.destination !is NavGraph }
                            .takeLast(3)
                            .firstOrNull()
                            ?.destination?.id
                        if (entryId != null) {
                            navController.popBackStack(entryId, false)
                        }
                    }
                    destination == Up -> {
                        navController.popBackStack()
                    }
                    destination == HomeDestination -> {
                        // A sheet that a start link opened right over the splash (the rating
                        // graph holds nothing under its sheet) opens again, by its graph, over Home.
                        val sheet = navController.currentBackStackEntry?.takeIf {
                            it.destination is FloatingWindow &&
                                navController.previousBackStackEntry?.destination?.route == SplashRoutePaths.SPLASH.route
                        }
                        navController.navigate(destination.route) {
                            popUpTo(0)
                        }
                        sheet?.let { navController.navigate(it.destination.parent!!.id, it.arguments) }
                    }
                    destination is Tab -> {
                        val tab = when (destination) {
                            Tab.Discover -> destination
                            Tab.HomeTab -> HomeScreenDestination.Home
                            Tab.Profile -> AccountDestination.MainDestination
                            Tab.Stations -> StationsRoute.Main
                        }
                        val isTabNavGraph = tab != AccountDestination.MainDestination
                        // The third argument saves the popped entries' state for every tab except
                        // Profile.
                        val didPopBackStack = navController.popBackStack(tab.route, false, isTabNavGraph)

                        // The tab is not on the back stack, so everything above the start
                        // destination is cleared and launchSingleTop prevents a second copy of the
                        // tab.
                        if (!didPopBackStack) {
                            navController.navigate(tab.route) {
                                popUpTo(navController.graph.findStartDestination().id)
                                launchSingleTop = true
                            }
                        }
                    }
                    destination is Marker -> {
                        navController.navigate(destination.route) {
                            // This replaces everything above the current destination's parent
                            // graph. Without a parent it is a plain push.
                            navController.currentDestination?.parent?.id?.let {
                                popUpTo(it)
                            }
                        }
                    }
                    destination is PopToPreviousRequest -> {
                        navController.navigate(destination.route) {
                            // The current entry is popped and replaced by the new one. Without a
                            // previous entry it is a plain push.
                            navController.previousBackStackEntry?.destination?.id?.let {
                                popUpTo(it)
                            }
                        }
                    }
                    destination is UriDestination -> {
                        navController.navigate(destination.uri)
                    }
                    destination == CurrentDestination -> {
                        // Nothing to do.
                    }
                    else -> {
                        navController.navigate(destination.route)
                    }
                }
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination.route,
        builder = builder,
    )
}
