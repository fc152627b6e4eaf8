/*
 * Declares the remote operations on one map: adding markers, moving or animating the camera, and
 * setting style, type, zoom limits, padding and layers. It also sets listeners for camera, click,
 * drag, location and indoor events, and hands out the UI settings, the projection and the current
 * camera position. Camera methods take an ObjectWrapper, the type CameraUpdateFactoryDelegate
 * returns. Every method declares RemoteException, so any call can fail on the binder transport.
 * CancelableCallback and OnIndoorStateChangeListener are the types that CancelableCallbackStub and
 * OnIndoorStateChangeListenerStub cast themselves to when they dispatch incoming transactions.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import app.common.wrapper.ObjectWrapper;
import app.maps.listeners.CancelableCallback;
import app.maps.listeners.InfoWindowAdapter;
import app.maps.listeners.OnCameraIdleListener;
import app.maps.listeners.OnCameraMoveCanceledListener;
import app.maps.listeners.OnCameraMoveListener;
import app.maps.listeners.OnCameraMoveStartedListener;
import app.maps.listeners.OnCircleClickListener;
import app.maps.listeners.OnGroundOverlayClickListener;
import app.maps.listeners.OnIndoorStateChangeListener;
import app.maps.listeners.OnInfoWindowClickListener;
import app.maps.listeners.OnInfoWindowLongClickListener;
import app.maps.listeners.OnMapClickListener;
import app.maps.listeners.OnMapLoadedCallback;
import app.maps.listeners.OnMapLongClickListener;
import app.maps.listeners.OnMapTouchListener;
import app.maps.listeners.OnMarkerClickListener;
import app.maps.listeners.OnMarkerDragListener;
import app.maps.listeners.OnMyLocationButtonClickListener;
import app.maps.listeners.OnMyLocationChangeListener;
import app.maps.listeners.OnMyLocationClickListener;
import app.maps.listeners.OnPoiClickListener;
import app.maps.listeners.OnPolygonClickListener;
import app.maps.listeners.OnPolylineClickListener;

public interface GoogleMapDelegate extends IInterface {
    /**
     * Returns a zzad rather than an ObjectWrapper, unlike the camera factory results.
     */
    zzad addMarker(MarkerOptions markerOptions) throws RemoteException;

    /**
     * CancelableCallbackStub calls the callback's onFinish for transaction 1 and its onCancel for
     * transaction 2.
     */
    void animateCamera(ObjectWrapper objectWrapper, CancelableCallback cancelableCallback) throws RemoteException;

    /**
     * The same as animateCamera plus durationMs, a plain int that this interface passes on without
     * checking its range.
     */
    void animateCameraWithDuration(ObjectWrapper objectWrapper, int durationMs, CancelableCallback cancelableCallback) throws RemoteException;

    void clear() throws RemoteException;

    /**
     * Takes no callback, unlike the two animate methods, and the annotation forbids a null update.
     */
    void moveCamera(@NonNull ObjectWrapper objectWrapper) throws RemoteException;

    void resetMinMaxZoomPreference() throws RemoteException;

    void setBuildingsEnabled(boolean enabled) throws RemoteException;

    /**
     * Unlike setBuildingsEnabled and setTrafficEnabled, this toggle returns a boolean from the
     * remote side.
     */
    boolean setIndoorEnabled(boolean enabled) throws RemoteException;

    void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) throws RemoteException;

    void setLatLngBoundsForCameraTarget(LatLngBounds latLngBounds) throws RemoteException;

    void setMapStyleId(String styleId) throws RemoteException;

    void setMapType(int mapType) throws RemoteException;

    void setMaxZoomPreference(float zoom) throws RemoteException;

    void setMinZoomPreference(float zoom) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void setOnCameraIdleListener(OnCameraIdleListener onCameraIdleListener) throws RemoteException;

    void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener onCameraMoveCanceledListener) throws RemoteException;

    void setOnCameraMoveListener(OnCameraMoveListener onCameraMoveListener) throws RemoteException;

    void setOnCameraMoveStartedListener(OnCameraMoveStartedListener onCameraMoveStartedListener) throws RemoteException;

    void setOnCircleClickListener(OnCircleClickListener onCircleClickListener) throws RemoteException;

    void setOnGroundOverlayClickListener(OnGroundOverlayClickListener onGroundOverlayClickListener) throws RemoteException;

    /**
     * OnIndoorStateChangeListenerStub dispatches transaction 1 to onIndoorStateChanged and
     * transaction 2, which carries a building, to onIndoorBuildingChanged on a listener of this
     * type.
     */
    void setOnIndoorStateChangeListener(OnIndoorStateChangeListener onIndoorStateChangeListener) throws RemoteException;

    void setOnInfoWindowClickListener(OnInfoWindowClickListener onInfoWindowClickListener) throws RemoteException;

    void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener onInfoWindowLongClickListener) throws RemoteException;

    void setOnMapClickListener(OnMapClickListener onMapClickListener) throws RemoteException;

    void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback) throws RemoteException;

    void setOnMapLongClickListener(OnMapLongClickListener onMapLongClickListener) throws RemoteException;

    void setOnMapTouchListener(OnMapTouchListener onMapTouchListener) throws RemoteException;

    void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) throws RemoteException;

    void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener) throws RemoteException;

    void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener onMyLocationButtonClickListener) throws RemoteException;

    void setOnMyLocationChangeListener(OnMyLocationChangeListener onMyLocationChangeListener) throws RemoteException;

    void setOnMyLocationClickListener(OnMyLocationClickListener onMyLocationClickListener) throws RemoteException;

    void setOnPoiClickListener(OnPoiClickListener onPoiClickListener) throws RemoteException;

    void setOnPolygonClickListener(OnPolygonClickListener onPolygonClickListener) throws RemoteException;

    void setOnPolylineClickListener(OnPolylineClickListener onPolylineClickListener) throws RemoteException;

    /**
     * All four sides are plain ints in left, top, right, bottom order, so a swapped argument still
     * compiles.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    /**
     * Non-null per the annotation; UiSettingsProxy implements the returned type.
     */
    @NonNull
    UiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * Non-null per the annotation; ProjectionProxy implements the returned type and fetches the
     * VisibleRegion with code 3.
     */
    @NonNull
    ProjectionDelegate getProjection() throws RemoteException;

    @NonNull
    CameraPosition getCameraPosition() throws RemoteException;

    /**
     * Together with setIndoorEnabled, the only setter here that returns a boolean; setMapStyleId
     * takes a String instead of options.
     */
    boolean setMapStyle(MapStyleOptions mapStyleOptions) throws RemoteException;
}
