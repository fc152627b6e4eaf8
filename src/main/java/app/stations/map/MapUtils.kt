/*
 * Helpers for the station map: camera moves that fit a location plus waypoints, a simulated press
 * on a card, fixed map UI settings, dp-to-pixel conversion and marker bitmaps built from
 * drawables. The camera helpers build bounds from the location and every waypoint, then move or
 * animate, and they log any failure instead of rethrowing it. The bitmap helpers scale a drawable
 * to a dp size at the screen density. When the drawable cannot be loaded, they return
 * FallbackMarker's pin or null.
 */
package app.stations.map

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapUiSettings
import kotlinx.coroutines.delay
import se.q8.mobileapp.R
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Emits a press and its matching release on the source so indications tied to it react, then calls
 * onClick after 50 ms; if the coroutine is cancelled during the delay, onClick never runs.
 */
suspend fun simulateCardClick(
    source: MutableInteractionSource,
    onClick: () -> Unit
) {
    val press = PressInteraction.Press(Offset.Zero)
    source.emit(press)
    source.emit(PressInteraction.Release(press))
    // Short pause after the simulated press before invoking the click
    delay(50)
    onClick()
}

internal fun CameraPositionState.moveCameraToBounds(
    location: LatLng,
    waypoints: Array<LatLng>,
    edgePaddings: Int
) {
    val builder = LatLngBounds.Builder()
    // The location is always included, so the builder has at least one point and an empty
    // waypoints array yields bounds around that single location.
    builder.include(location)
    for (waypoint in waypoints) {
        builder.include(waypoint)
    }
    val bounds = builder.build()
    // Any throwable from the move is only logged, leaving the camera where it was.
    try {
        move(CameraUpdateFactory.newLatLngBounds(bounds, edgePaddings))
    } catch (e: Throwable) {
        Timber.e(e, "Failed to move camera to new bounds!")
    }
}

internal suspend fun CameraPositionState.animateToBoundsOf(
    location: LatLng,
    waypoints: Array<LatLng>,
    edgePaddings: Int
) {
    val builder = LatLngBounds.Builder()
    builder.include(location)
    for (waypoint in waypoints) {
        builder.include(waypoint)
    }
    val bounds = builder.build()
    try {
        // Passing Int.MAX_VALUE as the duration makes the animation use the map's default
        // duration.
        animate(CameraUpdateFactory.newLatLngBounds(bounds, edgePaddings), Int.MAX_VALUE)
    } catch (e: Throwable) {
        Timber.e(e, "Failed to animate camera to new bounds!")
    }
}

internal suspend fun CameraPositionState.animateTo(
    latLng: LatLng,
    zoom: Float
) {
    try {
        animate(CameraUpdateFactory.newLatLngZoom(latLng, zoom), Int.MAX_VALUE)
    } catch (e: Throwable) {
        Timber.e(e, "Failed to animate camera to new bounds!")
    }
}

/**
 * Only the second positional flag is true; which setting each flag controls depends on the
 * MapUiSettings parameter order.
 */
internal fun createUiSettings(): MapUiSettings =
    MapUiSettings(false, true, false, false, false, false, false, false, false, false)

/**
 * Example: 16 dp at density 2.625 gives 42.0, rounded to 42 px.
 */
internal fun densityToPixels(padding: Dp, density: Density): Int =
    (density.density * padding.value).roundToInt()

internal fun Context.createBitmapDescriptor(
    @DrawableRes resId: Int,
    size: DpSize
): BitmapDescriptor {
    val fallback: () -> BitmapDescriptor = FallbackMarker::fallbackMarker
    // A missing drawable yields the fallback pin instead of failing.
    val drawable = AppCompatResources.getDrawable(this, resId) ?: return fallback()
    val density = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive sizes to the nearest pixel, e.g. 70 dp at
    // density 2.625 is 183.75 plus 0.5, so 184 px.
    return BitmapDescriptorFactory.fromBitmap(
        drawable.toBitmap(
            (size.width.value * density + 0.5f).toInt(),
            (size.height.value * density + 0.5f).toInt()
        )
    )
}

internal fun Context.createClusterBaseBitmap(size: DpSize): Bitmap? {
    val density = resources.displayMetrics.density
    val width = (size.width.value * density + 0.5f).toInt()
    val height = (size.height.value * density + 0.5f).toInt()
    // Returns null when the cluster drawable cannot be loaded, so callers must handle that case.
    return AppCompatResources.getDrawable(this, R.drawable.map_cluster_marker)?.toBitmap(width, height)
}

internal fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)
