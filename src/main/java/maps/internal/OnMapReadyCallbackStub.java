/*
 * Delivers the map-ready event. For code 1 it turns the incoming binder into a GoogleMapDelegate,
 * wraps it in a new GoogleMapWrapper and passes that to the MapReadyHolder subclass's listener,
 * then replies with no exception. Other codes return false.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import maps.GoogleMapWrapper;
import maps.MapReadyHolder;

public abstract class OnMapReadyCallbackStub extends zzb {
  public OnMapReadyCallbackStub() {
    super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
  }

  @Override // com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    GoogleMapDelegate googleMapDelegate;
    if (i != 1) {
      return false;
    }
    // A null binder becomes a null delegate, which is still wrapped and delivered. If
    // queryLocalInterface returns a GoogleMapDelegate, it is used directly; any other binder goes
    // through a new GoogleMapDelegateProxy.
    IBinder readStrongBinder = parcel.readStrongBinder();
    if (readStrongBinder == null) {
      googleMapDelegate = null;
    } else {
      IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
      googleMapDelegate = queryLocalInterface instanceof GoogleMapDelegate ? (GoogleMapDelegate) queryLocalInterface : new GoogleMapDelegateProxy(readStrongBinder);
    }
    zzc.zzc(parcel);
    GoogleMapWrapper googleMapWrapper = new GoogleMapWrapper(googleMapDelegate);
    ((MapReadyHolder) this).listener.onMapReady(googleMapWrapper);
    parcel2.writeNoException();
    return true;
  }
}
