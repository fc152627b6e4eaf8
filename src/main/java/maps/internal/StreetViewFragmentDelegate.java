/*
 * Declares the remote calls of a street view fragment: lifecycle events from onCreate, which needs
 * a non-null Bundle, through onDestroy, plus getView, which returns an ObjectWrapper, and
 * getStreetViewPanorama, which takes a StreetViewPanoramaCallback.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.common.wrapper.ObjectWrapper;
import app.maps.listeners.StreetViewPanoramaCallback;

public interface StreetViewFragmentDelegate extends IInterface {
    void getStreetViewPanorama(StreetViewPanoramaCallback streetViewPanoramaCallback) throws RemoteException;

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
