/*
 * Dispatches location-source calls from the remote map to the listener of the LocationSourceHolder
 * subclass. Code 1 activates the source with a change listener built from the incoming binder, and
 * code 2 deactivates it. Both then write the same empty success reply; any other code returns
 * false.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import maps.LocationSourceHolder;

public abstract class LocationSourceDelegateStub extends zzb {

  public LocationSourceDelegateStub() {
    super("com.google.android.gms.maps.internal.ILocationSourceDelegate");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    IInterface iInterface;
    if (i != 1) {
      if (i != 2) {
        return false;
      }
      ((LocationSourceHolder) this).listener.deactivate();
    } else {
      // A null binder gives a null listener, which is still passed to activate. If
      // queryLocalInterface returns a LocationChangeListener, that object is used directly;
      // otherwise calls go through a new OnLocationChangeProxy.
      IBinder readStrongBinder = parcel.readStrongBinder();
      if (readStrongBinder == null) {
        iInterface = null;
      } else {
        IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
        iInterface = queryLocalInterface instanceof LocationChangeListener ? (LocationChangeListener) queryLocalInterface : new OnLocationChangeProxy(readStrongBinder);
      }
      zzc.zzc(parcel);
      ((LocationSourceHolder) this).listener.activate((LocationChangeListener) iInterface);
    }
    // Shared by both handled codes, so activate and deactivate send identical replies.
    parcel2.writeNoException();
    return true;
  }
}
