/*
 * Receives camera-idle notifications from the remote map. Transaction code 1 calls onCameraIdle on
 * the CameraIdleHolder subclass's listener and replies with no exception, without reading the
 * request parcel. Any other code returns false.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

import maps.CameraIdleHolder;

public abstract class OnCameraIdleStub extends zzb {
  public OnCameraIdleStub() {
    super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i != 1) {
      return false;
    }
    ((CameraIdleHolder) this).listener.onCameraIdle();
    parcel2.writeNoException();
    return true;
  }
}
