/*
 * Receives info-window adapter calls from the remote map and forwards them to the listener of the
 * InfoWindowAdapterHolder subclass. Transaction code 1 asks for a whole info window and code 2
 * asks only for its contents. Both read a marker binder, wrap it in a new MarkerWrapper, call the
 * listener and write the returned View back inside an ObjectWrapper2, even when the View is null.
 * Any other code returns false and is reported as not handled.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.maps.zzac;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import dynamic.ObjectWrapper2;
import maps.InfoWindowAdapterHolder;

public abstract class InfoWindowAdapterStub extends zzb {

  public InfoWindowAdapterStub() {
    super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i != 1) {
      if (i != 2) {
        return false;
      }
      zzad markerDelegate = zzac.zzb(parcel.readStrongBinder());
      zzc.zzc(parcel);
      // The cast assumes every concrete subclass is an InfoWindowAdapterHolder; any other subclass
      // fails here with ClassCastException.
      InfoWindowAdapterHolder infoWindowAdapterHolder = (InfoWindowAdapterHolder) this;
      View infoContents = infoWindowAdapterHolder.listener.getInfoContents(new model.MarkerWrapper(markerDelegate));
      ObjectWrapper2 objectWrapper2 = new ObjectWrapper2<>(infoContents);
      // The no-exception header is written before the wrapped View because the caller reads the
      // reply in that order.
      parcel2.writeNoException();
      zzc.zze(parcel2, objectWrapper2);
    } else {
      zzad markerDelegate2 = zzac.zzb(parcel.readStrongBinder());
      zzc.zzc(parcel);
      InfoWindowAdapterHolder infoWindowAdapterHolder2 = (InfoWindowAdapterHolder) this;
      View infoWindow = infoWindowAdapterHolder2.listener.getInfoWindow(new model.MarkerWrapper(markerDelegate2));
      ObjectWrapper2 objectWrapper22 = new ObjectWrapper2<>(infoWindow);
      parcel2.writeNoException();
      zzc.zze(parcel2, objectWrapper22);
    }
    return true;
  }
}
