package se.q8.mobileapp

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: `mvn -o test -Dtest=StartApp [-Dlink=omniapp://stations]`.
 *
 * Robolectric is the Android host: it creates OmniApplication from the merged manifest; [AppStart]
 * starts the app's server stand-in on the address R.string.api_endpoint names, the car-sharing
 * stand-in on the one R.raw.lordedex names (and the bug-report library's on
 * R.string.shake_api_endpoint's and shake_socket_endpoint's) and opens
 * MainActivity (with the deep link as its intent's data when one is given); the rendered window
 * goes to target/start-app.png. Not a test of its own (surefire runs it only when named).
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @get:Rule
    val app = AppStart()

    @Test
    fun start() {
        app.launch(System.getProperty("link")?.takeIf { it.isNotBlank() }).onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = File("target/start-app.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("StartApp: wrote ${png.absolutePath}")
        }
    }
}
