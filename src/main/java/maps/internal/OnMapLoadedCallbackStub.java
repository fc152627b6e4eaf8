/*
 * Handles the map-loaded callback. Code 1 invokes the Kotlin Function0 reached through the
 * MapLoadedHolder's callback, then replies with no exception; other codes return false.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

import androidx.compose.ui.graphics.colorspace.k_2;

import kotlin.jvm.functions.Function0;

import maps.MapLoadedHolder;

public abstract class OnMapLoadedCallbackStub extends zzb {

  public OnMapLoadedCallbackStub() {
    super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
  }

  @Override// com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i != 1) {
      return false;
    }
    MapLoadedHolder mapLoadedHolder = (MapLoadedHolder) this;
    ((Function0) ((k_2) mapLoadedHolder.callback).a).invoke();
    parcel2.writeNoException();
    return true;
  }
}
