/*
 * Loads drawables through AppCompatResources and turns a missing result into an exception.
 */
package app.imaging

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

object DrawableUtils {

    @JvmStatic
    fun getDrawableOrThrow(
        @DrawableRes id: Int,
        context: Context
    ): Drawable {
        // A null drawable becomes an IllegalStateException naming the id.
        return AppCompatResources.getDrawable(context, id) ?: error("Invalid resource ID: $id")
    }
}
