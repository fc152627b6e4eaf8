/*
 * Declares the remote calls of a street view panorama view: lifecycle events, the view as an
 * ObjectWrapper, and an asynchronous panorama request. That request's callback type is what
 * OnStreetViewPanoramaReadyStub casts itself to when the ready transaction arrives.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.common.wrapper.ObjectWrapper;
import app.maps.listeners.OnStreetViewPanoramaReadyCallback;

public interface StreetViewPanoramaViewDelegate extends IInterface {
    void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback) throws RemoteException;

    @NonNull
    ObjectWrapper getView() throws RemoteException;

    void onCreate(@NonNull Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
