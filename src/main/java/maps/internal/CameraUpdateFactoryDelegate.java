/*
 * Declares the remote factory calls that build camera updates from a full CameraPosition, from
 * LatLngBounds plus an int padding, or from a LatLng plus a float zoom; each returns a non-null
 * ObjectWrapper of the kind GoogleMapDelegate's camera methods take.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.common.wrapper.ObjectWrapper;

public interface CameraUpdateFactoryDelegate extends IInterface {
    @NonNull
    ObjectWrapper newCameraPosition(@NonNull CameraPosition cameraPosition) throws RemoteException;

    @NonNull
    ObjectWrapper newLatLngBounds(@NonNull LatLngBounds latLngBounds, int padding) throws RemoteException;

    @NonNull
    ObjectWrapper newLatLngZoom(@NonNull LatLng latLng, float zoom) throws RemoteException;
}
