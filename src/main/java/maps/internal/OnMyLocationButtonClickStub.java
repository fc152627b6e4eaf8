/*
 * Handles my-location button clicks. Code 1 invokes the Function0 reached through the
 * MyLocationButtonHolder's callback and sends its Boolean result back as 1 or 0. Other codes
 * return false.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import androidx.compose.ui.graphics.colorspace.l_2;

import kotlin.jvm.functions.Function0;

import maps.MyLocationButtonHolder;

public abstract class OnMyLocationButtonClickStub extends zzb {
  public OnMyLocationButtonClickStub() {
    super("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
  }

  @Override // com.google.android.gms.internal.maps.zzb
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    if (i != 1) {
      return false;
    }
    // The Function0 must return a Boolean, because the cast and the unboxing fail on any other
    // type or on null.
    boolean booleanValue = ((Boolean) ((Function0) ((l_2) ((MyLocationButtonHolder) this).callback).a).invoke()).booleanValue();
    parcel2.writeNoException();
    int i3 = zzc.zza;
    parcel2.writeInt(booleanValue ? 1 : 0);
    return true;
  }
}
