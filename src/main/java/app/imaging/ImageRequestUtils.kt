/*
 * Decides from a request's precision and size setup whether it may be served synchronously, and
 * picks which drawable stands in for a missing one.
 */
package app.imaging

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

/**
 * A collection of helper methods for handling [v.h]s.
 */
object ImageRequestUtils {

    val emptyMetadata = v.b_2(0)

    fun isSynchronous(request: v.h): Boolean {
        // A value of 1 from n.d_2.c is always synchronous and 0 never is. For 2, the request
        // qualifies only with a null size and a w.b_2 resolver, or when its x.c_2 target's
        // ImageView is the same view held by the w.g_2 resolver.
        val precision = n.d_2.c(request.I)
        if (precision != 0) {
            if (precision == 1) {
                return true
            }
            if (precision != 2) {
                throw NoWhenBranchMatchedException()
            }
            val size = request.G.b
            val sizeResolver = request.x
            if (size == null && sizeResolver is w.b_2) {
                return true
            }
            val target = request.c
            if (target is x.c_2 && sizeResolver is w.g_2) {
                if (target.view is ImageView && target.view === sizeResolver.view) {
                    return true
                }
            }
        }
        return false
    }

    fun v.h.resolveDrawable(
        drawable: Drawable?,
        @DrawableRes errorResId: Int?,
        fallbackDrawable: Drawable?
    ): Drawable? {
        // An explicit drawable wins; otherwise a non-null resource id decides, so id 0 yields null
        // even when fallbackDrawable is set.
        return drawable ?: if (errorResId != null) {
            if (errorResId != 0) {
                getDrawableOrThrow(errorResId, a)
            } else {
                // A resource id of 0 means no drawable.
                null
            }
        } else {
            fallbackDrawable
        }
    }
}
