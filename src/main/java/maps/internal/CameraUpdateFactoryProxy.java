/*
 * Client-side Binder proxy that sends camera-update requests to a remote camera-update factory
 * under the descriptor given to the superclass. Each method gets a request parcel from zza(),
 * appends its arguments in a fixed order and sends it with its own transaction code (7, 9 or 10).
 * The reply is passed to c_2.a, which yields the returned ObjectWrapper.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import androidx.activity.result.c_2;

import app.common.wrapper.ObjectWrapper;

public final class CameraUpdateFactoryProxy extends zza implements CameraUpdateFactoryDelegate {

  public CameraUpdateFactoryProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
  }

  @Override
  public final ObjectWrapper newCameraPosition(CameraPosition cameraPosition) throws RemoteException {
    Parcel data = zza();
    zzc.zzd(data, cameraPosition);
    return c_2.a(zzJ(7, data));
  }

  @Override
  public final ObjectWrapper newLatLngZoom(LatLng latLng, float f) throws RemoteException {
    Parcel data = zza();
    zzc.zzd(data, latLng);
    // The float goes after the LatLng because the remote side reads arguments in the order they
    // were written, so reordering these two writes would misparse the request.
    data.writeFloat(f);
    return c_2.a(zzJ(9, data));
  }

  @Override
  public final ObjectWrapper newLatLngBounds(LatLngBounds latLngBounds, int i) throws RemoteException {
    Parcel data = zza();
    zzc.zzd(data, latLngBounds);
    // The int comes after the bounds, for the same ordering reason.
    data.writeInt(i);
    return c_2.a(zzJ(10, data));
  }
}
