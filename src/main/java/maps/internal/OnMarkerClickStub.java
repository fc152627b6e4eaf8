/*
 * Handles marker clicks. Code 1 wraps the marker binder in a new MarkerWrapper, asks the
 * MarkerClickHolder subclass's listener whether it handled the click, and returns that boolean to
 * the remote map. Other codes return false.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzac;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import maps.MarkerClickHolder;

public abstract class OnMarkerClickStub extends zzb {

  public OnMarkerClickStub() {
    super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i != 1) {
      return false;
    }
    zzad markerDelegate = zzac.zzb(parcel.readStrongBinder());
    zzc.zzc(parcel);
    MarkerClickHolder markerClickHolder = (MarkerClickHolder) this;
    boolean onMarkerClick = markerClickHolder.listener.onMarkerClick(new model.MarkerWrapper(markerDelegate));
    parcel2.writeNoException();
    // The boolean travels as an int, 1 for true and 0 for false, written after the no-exception
    // header so the caller reads the two in that order.
    parcel2.writeInt(onMarkerClick ? 1 : 0);
    return true;
  }
}
