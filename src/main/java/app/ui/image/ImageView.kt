package app.ui.image

import android.widget.ImageView as AndroidImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import coil.load

/** Shows the image at [url], loaded with Coil into a plain ImageView. */
@Composable
fun ImageView(url: String, contentDescription: String?, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { AndroidImageView(it).apply { scaleType = AndroidImageView.ScaleType.CENTER_CROP } },
        modifier = modifier,
        update = {
            it.contentDescription = contentDescription
            it.load(url)
        },
    )
}
