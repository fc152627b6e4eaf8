/*
 * Checks, through Koin with the promotions module and a small host module, that successes within
 * 60 days of the last prompt only raise the stored count. setUp starts Koin and starts the
 * collector before any success is sent, and tearDown stops Koin so the next test can start it
 * again.
 */
package se.q8.mobileapp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.prefs.ObjectSharedPreferences
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.GlobalScope
import nav.destination.Destination
import navigation2.ResourceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promotions.promotionsModule
import rating.RatingSuccessActionsCollector
import rating.SuccessActionFlow
import rating.prefs.RatingStore
import java.time.Duration
import java.time.Instant

/**
 * The rating prompt's rule: within 60 days of the last prompt, successes only count. (The prompt after three
 * successes is tested from the app's start, with the wash in AppStartNavigationJobsTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingPromptJobTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        val host = module {
            single<ObjectSharedPreferences> { ObjectSharedPreferences(jacksonObjectMapper(), app.getSharedPreferences("rating-test", 0)) }
            // The resource provider binding does nothing for any destination.
            single<ResourceProvider> { object : ResourceProvider() { override suspend fun doInvoke(arg: Destination) {} } }
        }
        koin = startKoin { androidContext(app); modules(promotionsModule, host) }.koin
        // The collector must be subscribed before the first notifySuccess, or that success is
        // lost; success() resends for that case.
        koin.get<RatingSuccessActionsCollector>().init()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** One success; sent again only when it went out before the collector subscribed. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun success(store: RatingStore, expected: Int) {
        // Up to three sends, each polled every 20 ms for at most 2 s; it returns once the count
        // matches, otherwise the assert reports the count it got.
        repeat(3) {
            koin.get<SuccessActionFlow>().notifySuccess(GlobalScope)
            val end = System.currentTimeMillis() + 2_000
            while (store.getSuccessTriggersCount() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
            if (store.getSuccessTriggersCount() == expected) return
        }
        assertEquals(expected, store.getSuccessTriggersCount())
    }

    @Test
    fun withinSixtyDaysOfTheLastPromptSuccessesOnlyCount() {
        val store = koin.get<RatingStore>()
        store.setDisplayedDate(Instant.now().minus(Duration.ofDays(30)))
        // The last prompt was 30 days ago, inside the window, so the count climbs 1, 2, 3, 4 with
        // no prompt resetting it.
        for (count in 1..4) success(store, count)
    }
}
