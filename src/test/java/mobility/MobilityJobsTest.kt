package mobility

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.events.EventDispatcher
import app.mobility.nav.Route
import app.navigation.data.NavigationRepositoryImpl
import app.usecase.OpenExternalUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mobility.presentation.MobilityPreEntryViewModel
import navigation2.SubmitDestinationHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.R

/** Mobility jobs through the app's own view models, wired with the app's navigation bus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilityJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun m1ChooseHowToRent() {
        val navigation = NavigationRepositoryImpl()
        val viewModel = MobilityPreEntryViewModel(SubmitDestinationHandler(navigation), OpenExternalUseCase(app), EventDispatcher())

        viewModel.onMobilityClick()
        val destination = runBlocking { withTimeout(5_000) { navigation.provideClient().first() } }
        assertSame(Route.EntryPointRoute, destination)

        viewModel.onTruckRentalClick()
        val started = waitForStartedActivity()
        val target = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals(app.getString(R.string.mobility_dummy_welcome_screen_truck_rental_link_url), target.dataString)
    }

    private fun waitForStartedActivity(): Intent {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("No activity was started")
    }
}
