package navigation3

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import account.presentation.AccountDestination
import app.defaults.HomeDestination
import app.navigation2.BottomNavBar
import core.coreModule
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import nav.destination.Tab
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stations.screen.StationsRoute

/** Job S10: the bottom bar's Home, Stations and My account tabs, through the app's navigation bus. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomTabsJobTest {

    // The nav bus's FlowUseCase comes back from IO through the effect dispatcher; a standard test
    // dispatcher brings navigation back to the main thread as the app's own dispatcher does.
    @get:Rule
    val compose = createComposeRule(effectContext = StandardTestDispatcher())

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun awaitText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun tabsSwitchBetweenHomeStationsAndMyAccountAndBackToTheTabStartScreen() {
        val koin = startKoin { androidContext(ApplicationProvider.getApplicationContext()); modules(coreModule) }.koin
        val starts = mapOf(
            Tab.HomeTab to HomeDestination.Home.route,
            Tab.Stations to StationsRoute.Main.route,
            Tab.Profile to AccountDestination.MainDestination.route,
        )
        compose.setContent {
            val navController = rememberNavController()
            Column {
                OmniNavigationComponent(navController, koin.get(), Tab.HomeTab) {
                    for ((tab, start) in starts) navigation(startDestination = start, route = tab.route) {
                        composable(start) { Text("${tab.route} screen") }
                    }
                }
                BottomNavBar(koin.get(), navController)
            }
        }
        awaitText("home screen")
        // Discover has no tab in the bar.
        compose.onNodeWithText("Discover").assertDoesNotExist()
        compose.onNodeWithText("Stations").performClick()
        awaitText("stations screen")
        compose.onNodeWithText("My account").performClick()
        awaitText("my-account screen")
        // Home is under My account on the back stack: going back to it lands on its start screen.
        compose.onNodeWithText("Home").performClick()
        awaitText("home screen")
    }
}
