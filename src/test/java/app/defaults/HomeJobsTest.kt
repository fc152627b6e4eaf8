/*
 * Composes HomeScreen with Koin started from di.appModule plus a test module. That module swaps
 * navigation, URL opening, event dispatch and the current user for recording fakes, and registers
 * each ItemSourceProvider under its own name. Card and Source supply feature cards whose priority
 * and state the test controls. One test checks the feature registry's order and deduplication and
 * the Fuel button's navigation. The other checks that Bank dispatches a tracking event and that an
 * exception from opening its link reaches no uncaught-exception handler.
 */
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
import app.usecase.UrlSource
import app.event.NavigationEvent
import app.event.WashState
import android.content.ActivityNotFoundException
import org.koin.core.Koin
import se.q8.mobileapp.R
import time.UiText
import timber.log.Timber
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
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config
import providers.ItemSourceProvider
import state.HomeState

/** The Home tab, through di.appModule, lists its service buttons and the registered features. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeJobsTest {

    /**
     * Drives the composition that showHome sets up and the node queries in both tests.
     */
    @get:Rule
    val compose = createComposeRule()

    /**
     * Fake feature whose every onEvent counts a refresh and moves its state to LOADING, so the
     * test can see both how often it was called and its current state.
     */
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

    /**
     * A provider that only hands back a fixed list of features.
     */
    private class Source(override val elements: List<HomeScreenFeature>) : ItemSourceProvider

    @After
    fun tearDown() {
        // startKoin fails while a global Koin is still running, so it must be stopped before the
        // next test. Uprooting removes the Timber tree planted by the bank test.
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Set by the fake ResourceProvider when the screen navigates; stays null until then.
     */
    private var navigatedTo: Destination? = null
    private val events = mutableListOf<WashState>()
    private val opened = mutableListOf<UrlSource>()

    /**
     * Koin is started before setContent, so whatever HomeScreen resolves from Koin exists at first
     * composition; the returned Koin lets a test read the registry.
     */
    private fun showHome(openUrl: NavigationUseCase, vararg sources: ItemSourceProvider): Koin {
        val navigate = object : ResourceProvider() {
            override suspend fun doInvoke(arg: Destination) { navigatedTo = arg }
        }
        val koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(di.appModule, module {
                single<ResourceProvider> { navigate }
                single<CurrentUserFlowBase> { NoOpCurrentUserHandler }
                single<NavigationUseCase> { openUrl }
                single<EventListener> { object : EventListener { override fun dispatch(event: WashState) { events += event } } }
                single { get<Application>().resources }
                // Each source gets its own qualifier, "s0", "s1" and so on, so several
                // ItemSourceProvider singles can be registered without clashing as one unqualified
                // definition.
                sources.forEachIndexed { i, source -> single<ItemSourceProvider>(named("s$i")) { source } }
            })
        }.koin
        compose.setContent {
            // Makes LocalActivityStoreOwner give the same owner as LocalViewModelStoreOwner inside
            // this test composition.
            CompositionLocalProvider(LocalActivityStoreOwner provides LocalViewModelStoreOwner.current) {
                HomeScreen()
            }
        }
        return koin
    }

    @Test
    fun homeShowsServicesAndRegisteredFeaturesInPriorityOrder() {
        // Priorities 5 and 1: in the expected registry order, first (1) comes before later (5).
        val later = Card(5, "Later card")
        val first = Card(1, "First card")
        // A feature listed twice is registered once.
        val koin = showHome(NoOpUseCase, Source(listOf(later, later)), Source(listOf(first)))

        compose.onNodeWithText("Home").assertExists()
        // Sources [later, later] and [first] give [first, later]: one copy of later, ordered by
        // ascending priority.
        assertEquals(listOf(first, later), koin.get<HomeScreenFeatureRegistry>().features.toList())
        // Exactly one event reached later, though it was listed twice.
        assertEquals(1, later.refreshes)
        // The cards are listed once no feature is loading any more.
        compose.runOnIdle { first.state.value = HomeState.LOADED; later.state.value = HomeState.LOADED }
        // Scrolls the list so the card is brought into view before the existence checks.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Later card"))
        compose.onNodeWithText("First card").assertExists()
        compose.onNodeWithText("Later card").assertExists()

        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Fuel"))
        compose.onNodeWithText("Fuel").performClick()
        // doInvoke is a suspend call, so navigation may land after the click; wait up to 5
        // seconds.
        compose.waitUntil(5_000) { navigatedTo != null }
        // The Fuel service button leads to Route.Velmetro.
        assertEquals(Route.Velmetro, navigatedTo)
    }

    @Test
    fun bankLinkIsTrackedAndAFailureToOpenItIsOnlyLogged() {
        val crashes = mutableListOf<Throwable>()
        // Uncaught exceptions on this thread are collected instead of ending the run, so the test
        // can later assert there were none.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        val logged = mutableListOf<String>()
        // Records every logged message, so the wait below can look for the failure's log line.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
        })
        // The fake opener records the URL, then throws the ActivityNotFoundException Android
        // raises when no app can open a link.
        showHome(object : NavigationUseCase() {
            override suspend fun doInvoke(arg: UrlSource) {
                opened += arg
                throw ActivityNotFoundException("no browser")
            }
        })

        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Bank"))
        compose.onNodeWithText("Bank").performClick()
        // The failure comes back to the main thread, where it is logged (or, unhandled, thrown).
        compose.waitUntil(5_000) {
            // Idles the main looper on each check so the failure handling posted there runs.
            shadowOf(Looper.getMainLooper()).idle()
            logged.any { "external URL" in it || "Unhandled" in it }
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(listOf(NavigationEvent.SnabbsaldoNavigate), events)
        // Exactly one URL was opened: a Global source whose text is the string resource
        // home_services_button_bank_link_url.
        assertEquals(R.string.home_services_button_bank_link_url, ((opened.single() as UrlSource.Global).url as UiText.Dynamic).resId)
    }
}
