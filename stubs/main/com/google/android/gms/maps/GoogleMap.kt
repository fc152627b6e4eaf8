// Stand-in for Google Maps' GoogleMap, Projection and UiSettings (play-services-maps), which wrap
// the Play services program's map renderer; the host has none (see MapView.kt). Here the map's
// state lives in memory: its markers (model/Marker.kt), the camera, a projection and visible region
// worked out from the camera and the view's size (Web Mercator, 256 dp tiles), and the listeners
// that maps-compose, android-maps-utils and the app set, called when the camera moves or a marker
// is tapped ([click]). Nothing is drawn.
package com.google.android.gms.maps

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.doOnLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.IndoorBuilding
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PointOfInterest
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.VisibleRegion
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

/** Only the members its callers use; the setters of what the renderer would draw keep nothing. */
class GoogleMap internal constructor(private val view: MapView) {

    private val handler = Handler(Looper.getMainLooper())

    /** Set when the view is destroyed, after which the renderer tells nothing more. */
    @Volatile
    internal var destroyed = false

    /** The markers on the map, in the order they were added. */
    val markers = mutableListOf<Marker>()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
        private set

    val uiSettings = UiSettings()

    private var onCameraIdle: OnCameraIdleListener? = null
    private var onCameraMove: OnCameraMoveListener? = null
    private var onCameraMoveStarted: OnCameraMoveStartedListener? = null
    private var onMarkerClick: OnMarkerClickListener? = null

    /** What is in view of the camera over the view's size. */
    val projection: Projection
        get() {
            val world = world(cameraPosition.zoom)
            val x = x(cameraPosition.target.longitude)
            val y = y(cameraPosition.target.latitude)
            val west = longitude((x - view.width / 2.0 / world).coerceAtLeast(0.0))
            val east = longitude((x + view.width / 2.0 / world).coerceAtMost(1 - 1e-9))
            val north = latitude((y - view.height / 2.0 / world).coerceAtLeast(0.0))
            val south = latitude((y + view.height / 2.0 / world).coerceAtMost(1.0))
            val northEast = LatLng(north, east)
            val southWest = LatLng(south, west)
            return Projection(VisibleRegion(southWest, LatLng(south, east), LatLng(north, west), northEast, LatLngBounds(southWest, northEast)))
        }

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markers += it }

    fun clear() = markers.clear()

    /** A tap on [marker], as the renderer hands it to the marker-click listener. */
    fun click(marker: Marker): Boolean = onMarkerClick?.onMarkerClick(marker) ?: false

    fun moveCamera(update: CameraUpdate) = move(update, null)

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) = move(update, callback)

    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) = move(update, callback)

    fun stopAnimation() {}

    /**
     * The camera takes its new place at once; the listeners hear that it moves on the main thread
     * after the call and, as the renderer tells of it from its own thread once the camera rests, that
     * it stopped a while later (so that a screen sees it moving for a frame or more).
     */
    private fun move(update: CameraUpdate, callback: CancelableCallback?) {
        cameraPosition = update.position(this)
        report {
            onCameraMoveStarted?.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION)
            onCameraMove?.onCameraMove()
        }
        renderer.schedule({
            report {
                callback?.onFinish()
                onCameraIdle?.onCameraIdle()
            }
        }, 300, TimeUnit.MILLISECONDS)
    }

    /** What the renderer tells the map's callers, on the main thread after the call. */
    internal fun report(event: () -> Unit) {
        handler.post { if (!destroyed) event() }
    }

    /** The camera that shows [bounds] with [padding] pixels around them in the view. */
    internal fun fit(bounds: LatLngBounds, padding: Int): CameraPosition {
        check(view.width > 0 && view.height > 0) { "Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0" }
        val (west, east) = x(bounds.southwest.longitude) to x(bounds.northeast.longitude)
        val (north, south) = y(bounds.northeast.latitude) to y(bounds.southwest.latitude)
        val world = min((view.width - 2 * padding) / (east - west), (view.height - 2 * padding) / (south - north))
        val zoom = log2(world / tile()).toFloat().coerceAtMost(21f)
        return CameraPosition(LatLng(latitude((north + south) / 2), longitude((west + east) / 2)), zoom, 0f, 0f)
    }

    private fun tile() = 256.0 * view.resources.displayMetrics.density
    private fun world(zoom: Float) = tile() * 2.0.pow(zoom.toDouble())
    private fun x(longitude: Double) = (longitude + 180) / 360
    private fun y(latitude: Double) = 0.5 - ln(tan(PI / 4 + Math.toRadians(latitude) / 2)) / (2 * PI)
    private fun longitude(x: Double) = x * 360 - 180
    private fun latitude(y: Double) = Math.toDegrees(2 * atan(exp((0.5 - y) * 2 * PI)) - PI / 2)

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { onCameraIdle = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { onCameraMove = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { onCameraMoveStarted = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { onMarkerClick = listener }

    /** The renderer has drawn the map once it has its size. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        if (callback != null) report { view.doOnLayout { callback.onMapLoaded() } }
    }

    fun setOnCameraMoveCanceledListener(listener: OnCameraMoveCanceledListener?) {}
    fun setOnCircleClickListener(listener: OnCircleClickListener?) {}
    fun setOnGroundOverlayClickListener(listener: OnGroundOverlayClickListener?) {}
    fun setOnIndoorStateChangeListener(listener: OnIndoorStateChangeListener?) {}
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {}
    fun setOnInfoWindowCloseListener(listener: OnInfoWindowCloseListener?) {}
    fun setOnInfoWindowLongClickListener(listener: OnInfoWindowLongClickListener?) {}
    fun setOnMapClickListener(listener: OnMapClickListener?) {}
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) {}
    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {}
    fun setOnMyLocationButtonClickListener(listener: OnMyLocationButtonClickListener?) {}
    fun setOnMyLocationClickListener(listener: OnMyLocationClickListener?) {}
    fun setOnPoiClickListener(listener: OnPoiClickListener?) {}
    fun setOnPolygonClickListener(listener: OnPolygonClickListener?) {}
    fun setOnPolylineClickListener(listener: OnPolylineClickListener?) {}
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {}
    fun setBuildingsEnabled(enabled: Boolean) {}
    fun setContentDescription(description: String?) {}
    fun setIndoorEnabled(enabled: Boolean) = false
    fun setLatLngBoundsForCameraTarget(bounds: LatLngBounds?) {}
    fun setLocationSource(source: LocationSource?) {}
    fun setMapColorScheme(scheme: Int) {}
    fun setMapStyle(style: MapStyleOptions?) = true
    fun setMapType(type: Int) {}
    fun setMaxZoomPreference(zoom: Float) {}
    fun setMinZoomPreference(zoom: Float) {}
    fun setMyLocationEnabled(enabled: Boolean) {}
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {}
    fun setTrafficEnabled(enabled: Boolean) {}

    interface CancelableCallback { fun onCancel(); fun onFinish() }
    interface InfoWindowAdapter { fun getInfoContents(marker: Marker): View?; fun getInfoWindow(marker: Marker): View? }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnCameraMoveCanceledListener { fun onCameraMoveCanceled() }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraMoveStartedListener { fun onCameraMoveStarted(reason: Int) }
    fun interface OnCircleClickListener { fun onCircleClick(circle: Circle) }
    fun interface OnGroundOverlayClickListener { fun onGroundOverlayClick(overlay: GroundOverlay) }
    interface OnIndoorStateChangeListener { fun onIndoorBuildingFocused(); fun onIndoorLevelActivated(building: IndoorBuilding) }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    fun interface OnInfoWindowCloseListener { fun onInfoWindowClose(marker: Marker) }
    fun interface OnInfoWindowLongClickListener { fun onInfoWindowLongClick(marker: Marker) }
    fun interface OnMapClickListener { fun onMapClick(point: LatLng) }
    fun interface OnMapLoadedCallback { fun onMapLoaded() }
    fun interface OnMapLongClickListener { fun onMapLongClick(point: LatLng) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    interface OnMarkerDragListener { fun onMarkerDrag(marker: Marker); fun onMarkerDragEnd(marker: Marker); fun onMarkerDragStart(marker: Marker) }
    fun interface OnMyLocationButtonClickListener { fun onMyLocationButtonClick(): Boolean }
    fun interface OnMyLocationClickListener { fun onMyLocationClick(location: Location) }
    fun interface OnPoiClickListener { fun onPoiClick(poi: PointOfInterest) }
    fun interface OnPolygonClickListener { fun onPolygonClick(polygon: Polygon) }
    fun interface OnPolylineClickListener { fun onPolylineClick(polyline: Polyline) }

    private companion object {
        /** OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION: the app moved the camera. */
        const val REASON_DEVELOPER_ANIMATION = 3

        /** The renderer's thread. */
        val renderer = Executors.newSingleThreadScheduledExecutor { Thread(it, "map-renderer").apply { isDaemon = true } }
    }
}

class Projection internal constructor(val visibleRegion: VisibleRegion)

class UiSettings internal constructor() {
    var isCompassEnabled = true
    var isIndoorLevelPickerEnabled = true
    var isMapToolbarEnabled = true
    var isMyLocationButtonEnabled = true
    var isRotateGesturesEnabled = true
    var isScrollGesturesEnabled = true
    var isScrollGesturesEnabledDuringRotateOrZoom = true
    var isTiltGesturesEnabled = true
    var isZoomControlsEnabled = false
    var isZoomGesturesEnabled = true
}
