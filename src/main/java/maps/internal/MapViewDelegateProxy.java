/*
 * Binder proxy for a remote map view delegate that implements StreetViewFragmentDelegate and
 * forwards lifecycle events and requests as numbered transactions. onCreate sends a Bundle and
 * getStreetViewPanorama sends a MapReadyHolder. getView is the only method that returns a value,
 * which it obtains by passing the reply to c_2.a. The remaining methods send an empty request
 * parcel.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;

import androidx.activity.result.c_2;

import app.common.wrapper.ObjectWrapper;
import maps.MapReadyHolder;

public final class MapViewDelegateProxy extends zza implements StreetViewFragmentDelegate {

  public MapViewDelegateProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.maps.internal.IMapViewDelegate");
  }

  @Override
  public final void onCreate(Bundle bundle) throws RemoteException {
    Parcel data = zza();
    zzc.zzd(data, bundle);
    // Unlike getView, which hands the zzJ reply onward, this uses the inherited zzc, which returns
    // nothing to the caller.
    zzc(2, data);
  }

  @Override
  public final ObjectWrapper getView() throws RemoteException {
    return c_2.a(zzJ(8, zza()));
  }

  @Override
  public final void onResume() throws RemoteException {
    zzc(3, zza());
  }

  @Override
  public final void onPause() throws RemoteException {
    zzc(4, zza());
  }

  @Override
  public final void onDestroy() throws RemoteException {
    zzc(5, zza());
  }

  @Override
  public final void onLowMemory() throws RemoteException {
    zzc(6, zza());
  }

  @Override
  public final void getStreetViewPanorama(MapReadyHolder mapReadyHolder) throws RemoteException {
    Parcel data = zza();
    // The holder is written with zzc.zze, the same call the stubs here use for objects in replies,
    // rather than the zzd call used for the Bundle.
    zzc.zze(data, mapReadyHolder);
    zzc(9, data);
  }

  @Override
  public final void onStart() throws RemoteException {
    zzc(12, zza());
  }

  @Override
  public final void onStop() throws RemoteException {
    zzc(13, zza());
  }
}
