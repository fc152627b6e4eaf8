package app.defaults

import android.app.Application
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.test.core.app.ApplicationProvider
import account.usecase.CurrentUserFlowBase
import account.usecase.NoOpCurrentUserHandler
import app.di9.LocalActivityStoreOwner
import app.events.dispatch.EventListener
import app.usecase.NavigationUseCase
import app.usecase.NoOpUseCase
import events.NoOpEventListener
import nav.destination.Destination
import nav.destination.Route
import navigation2.ResourceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import providers.ItemSourceProvider
import state.HomeState

/** Job S10: the Home tab, through di.appModule, lists its service buttons and the registered features. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeJobsTest {

    @get:Rule
    val compose = createComposeRule()

    private class Card(override val priority: Int, private val title: String) : HomeScreenFeature {
        var refreshes = 0
        override val state = mutableStateOf(HomeState.IDLE)
        override fun onEvent(event: HomeScreenFeature.Event) {
            refreshes++
            state.value = HomeState.LOADING
        }
        @Composable
        override fun RenderFeature(modifier: Modifier) = Text(title, modifier)
    }

    private class Source(override val elements: List<HomeScreenFeature>) : ItemSourceProvider

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun homeShowsServicesAndRegisteredFeaturesInPriorityOrder() {
        val later = Card(5, "Later card")
        val first = Card(1, "First card")
        var navigatedTo: Destination? = null
        val navigate = object : ResourceProvider() {
            override suspend fun doInvoke(arg: Destination) { navigatedTo = arg }
        }
        val koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(di.appModule, module {
                single<ResourceProvider> { navigate }
                single<CurrentUserFlowBase> { NoOpCurrentUserHandler }
                single<NavigationUseCase> { NoOpUseCase }
                single<EventListener> { NoOpEventListener }
                single { get<Application>().resources }
                // A feature listed twice is registered once.
                single<ItemSourceProvider>(named("a")) { Source(listOf(later, later)) }
                single<ItemSourceProvider>(named("b")) { Source(listOf(first)) }
            })
        }.koin

        compose.setContent {
            CompositionLocalProvider(LocalActivityStoreOwner provides LocalViewModelStoreOwner.current) {
                HomeScreen()
            }
        }

        compose.onNodeWithText("Home").assertExists()
        assertEquals(listOf(first, later), koin.get<HomeScreenFeatureRegistry>().features.toList())
        assertEquals(1, later.refreshes)
        // The cards are listed once no feature is loading any more.
        compose.runOnIdle { first.state.value = HomeState.LOADED; later.state.value = HomeState.LOADED }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Later card"))
        compose.onNodeWithText("First card").assertExists()
        compose.onNodeWithText("Later card").assertExists()

        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Fuel"))
        compose.onNodeWithText("Fuel").performClick()
        compose.waitUntil(5_000) { navigatedTo != null }
        assertEquals(Route.Velmetro, navigatedTo)
    }
}
