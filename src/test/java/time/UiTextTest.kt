/*
 * Checks that UiText resolves against real app resources. A Dynamic formats its string resource
 * with nested UiText arguments resolved first. A Compound resolves each part and joins them with
 * its separator. Robolectric supplies the resources on SDK 35.
 */
package time

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.q8.mobileapp.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class UiTextTest {

    @Test
    fun nestedTextsResolveAndCompoundsJoinWithTheirSeparator() {
        val resources = ApplicationProvider.getApplicationContext<Application>().resources
        val withCode = UiText.Dynamic(R.string.error_code, UiText.Plain("40412"))
        assertEquals("Something went wrong (code 40412).", withCode.toDisplayString(resources))
        // The separator goes between the parts only, with none added at the end.
        val joined = UiText.Compound(UiText.Dynamic(R.string.error_generic), withCode, separator = ": ")
        assertEquals(
            "Something went wrong. Please try again.: Something went wrong (code 40412).",
            joined.toDisplayString(resources)
        )
    }
}
