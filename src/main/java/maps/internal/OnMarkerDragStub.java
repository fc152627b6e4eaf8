/*
 * Routes marker-drag events from the remote map to the MarkerDragHolder subclass's listener. Code
 * 1 is drag start, 2 is an ongoing drag and 3 is drag end; any other code returns false. Each
 * handled code reads one marker binder, wraps it in a new MarkerWrapper and calls the matching
 * listener method. A single empty success reply follows.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzac;
import com.google.android.gms.internal.maps.zzad;
import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import maps.MarkerDragHolder;

public abstract class OnMarkerDragStub extends zzb {

  public OnMarkerDragStub() {
    super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i == 1) {
      zzad markerDelegate = zzac.zzb(parcel.readStrongBinder());
      zzc.zzc(parcel);
      MarkerDragHolder markerDragHolder = (MarkerDragHolder) this;
      model.MarkerWrapper markerWrapper = new model.MarkerWrapper(markerDelegate);
      markerDragHolder.listener.onMarkerDragStart(markerWrapper);
    } else if (i == 2) {
      zzad markerDelegate2 = zzac.zzb(parcel.readStrongBinder());
      zzc.zzc(parcel);
      MarkerDragHolder markerDragHolder2 = (MarkerDragHolder) this;
      model.MarkerWrapper markerWrapper2 = new model.MarkerWrapper(markerDelegate2);
      markerDragHolder2.listener.onMarkerDrag(markerWrapper2);
    } else if (i != 3) {
      return false;
    } else {
      zzad markerDelegate3 = zzac.zzb(parcel.readStrongBinder());
      zzc.zzc(parcel);
      MarkerDragHolder markerDragHolder3 = (MarkerDragHolder) this;
      model.MarkerWrapper markerWrapper3 = new model.MarkerWrapper(markerDelegate3);
      markerDragHolder3.listener.onMarkerDragEnd(markerWrapper3);
    }
    // Reached only by the three handled codes; unhandled codes have already returned false without
    // writing to the reply.
    parcel2.writeNoException();
    return true;
  }
}
