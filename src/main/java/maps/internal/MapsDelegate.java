/*
 * Interface for the remote maps entry point, covering initialization, factories for camera-update,
 * map-view and street-view delegates, fragment lifecycle calls and version queries. Objects from
 * the caller's side are passed in ObjectWrapper2, and every method declares RemoteException for a
 * failed binder call.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import dynamic.ObjectWrapper2;

public interface MapsDelegate extends IInterface {

  void initialize(ObjectWrapper2 p0, int p1) throws RemoteException;

  CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

  zzi getMapsVersion() throws RemoteException;

  StreetViewFragmentDelegate newMapViewDelegate(ObjectWrapper2 p0, GoogleMapOptions p1) throws RemoteException;

  StreetViewPanoramaViewDelegate newStreetViewDelegate(ObjectWrapper2 p0, StreetViewPanoramaOptions p1) throws RemoteException;

  void getFragmentLifecycle(ObjectWrapper2 p0) throws RemoteException;

  void onDestroyFragment(ObjectWrapper2 p0) throws RemoteException;

  int getApiVersion() throws RemoteException;
}
