package se.q8.mobileapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.AppServer
import java.io.File

/**
 * The start command: `mvn -o test -Dtest=StartApp [-Dlink=omniapp://stations]`.
 *
 * Robolectric is the Android host: it creates OmniApplication from the merged manifest, this starts
 * the app's server stand-in on the address R.string.api_endpoint names, opens MainActivity (with
 * the deep link as its intent's data when one is given) and writes the rendered window to
 * target/start-app.png. Not a test of its own (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val server = AppServer.start(Uri.parse(app.getString(R.string.api_endpoint)).port)
        try {
            val intent = Intent(Intent.ACTION_MAIN).setClassName(app, "se.q8.mobileapp.MainActivity")
            System.getProperty("link")?.takeIf { it.isNotBlank() }?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
            }
            ActivityScenario.launch<Activity>(intent).use { scenario ->
                // The splash holds until the configuration is ready; the app's work runs on its
                // own threads meanwhile, so real time passes between main-looper turns.
                repeat(150) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    val png = File("target/start-app.png")
                    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("StartApp: wrote ${png.absolutePath}")
                }
            }
        } finally {
            server.stop()
            stopKoin()
            WorkManagerImpl.setDelegate(null)
        }
    }
}
