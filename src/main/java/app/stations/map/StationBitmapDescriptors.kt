/*
 * Pairs the normal and selected marker icons of one station network; the secondary constructor
 * builds both from drawable resources and dp sizes via createBitmapDescriptor, and each one falls
 * back to the default pin if its drawable is missing.
 */
package app.stations.map

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.DpSize
import com.google.android.gms.maps.model.BitmapDescriptor

internal data class StationBitmapDescriptors(
    val normal: BitmapDescriptor,
    val selected: BitmapDescriptor
) {
    internal constructor(
        context: Context,
        @DrawableRes normalResId: Int,
        normalSize: DpSize,
        @DrawableRes selectedResId: Int,
        selectedSize: DpSize
    ) : this(
        normal = context.createBitmapDescriptor(
            normalResId,
            normalSize
        ),
        selected = context.createBitmapDescriptor(
            selectedResId,
            selectedSize
        )
    )
}
