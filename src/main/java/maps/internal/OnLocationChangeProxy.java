/*
 * Binder proxy that LocationSourceDelegateStub uses when the location-change listener binder does
 * not resolve to a local LocationChangeListener; it adds nothing beyond its constructor.
 */
package maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class OnLocationChangeProxy extends zza implements LocationChangeListener {
  public OnLocationChangeProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.maps.internal.IOnLocationChangeListener");
  }
}
