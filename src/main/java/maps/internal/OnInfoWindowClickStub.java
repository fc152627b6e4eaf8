/*
 * Handles info-window click transactions from the remote map. For code 1 it reads the marker
 * binder, wraps it in a new MarkerWrapper, passes it to the OnInfoWindowClickHolder subclass's
 * listener and sends an empty success reply. Other codes return false.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzac;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import maps.OnInfoWindowClickHolder;

public abstract class OnInfoWindowClickStub extends zzb {

  public OnInfoWindowClickStub() {
    super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i != 1) {
      return false;
    }
    zzad markerDelegate = zzac.zzb(parcel.readStrongBinder());
    // Runs after the arguments are read and before the listener is called, which is the same order
    // every marker stub here keeps.
    zzc.zzc(parcel);
    OnInfoWindowClickHolder onInfoWindowClickHolder = (OnInfoWindowClickHolder) this;
    onInfoWindowClickHolder.listener.onInfoWindowClick(new model.MarkerWrapper(markerDelegate));
    parcel2.writeNoException();
    return true;
  }
}
