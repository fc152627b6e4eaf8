/*
 * Binder client for the panorama interface that adds no calls of its own;
 * OnStreetViewPanoramaReadyStub creates it when no local implementation exists.
 */
package maps.internal;

import android.os.IBinder;

import com.google.android.gms.internal.maps.zza;

public final class StreetViewPanoramaProxy extends zza implements StreetViewPanoramaDelegate {
    public StreetViewPanoramaProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }
}
