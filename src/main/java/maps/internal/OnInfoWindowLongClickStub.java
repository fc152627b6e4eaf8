/*
 * Handles info-window long-click transactions. For code 1 it wraps the incoming marker binder in a
 * new MarkerWrapper, hands it to the OnInfoWindowLongClickHolder subclass's listener and sends an
 * empty success reply. Other codes return false.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzac;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import maps.OnInfoWindowLongClickHolder;

public abstract class OnInfoWindowLongClickStub extends zzb {

  public OnInfoWindowLongClickStub() {
    super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i != 1) {
      return false;
    }
    zzad markerDelegate = zzac.zzb(parcel.readStrongBinder());
    zzc.zzc(parcel);
    OnInfoWindowLongClickHolder onInfoWindowLongClickHolder = (OnInfoWindowLongClickHolder) this;
    // The listener returns nothing, so the reply carries only the no-exception header.
    onInfoWindowLongClickHolder.listener.onInfoWindowLongClick(new model.MarkerWrapper(markerDelegate));
    parcel2.writeNoException();
    return true;
  }
}
