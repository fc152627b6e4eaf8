/*
 * Handles the ready transaction for a street view panorama. It turns the received binder into a
 * StreetViewPanoramaDelegate, using the local object when the binder's implementation is in this
 * process and a StreetViewPanoramaProxy otherwise. It then requires that delegate to be present
 * before it signals the callback field of the OnStreetViewPanoramaReadyCallback subclass.
 */
package maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;

import app.maps.listeners.OnStreetViewPanoramaReadyCallback;

public abstract class OnStreetViewPanoramaReadyStub extends zzb {
    public OnStreetViewPanoramaReadyStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Transaction 1 delivers the panorama delegate once it is ready.
        if (code == 1) {
            IBinder binder = data.readStrongBinder();
            StreetViewPanoramaDelegate streetViewPanoramaDelegate = null;
            // A null binder leaves the delegate null, and the check below turns that into a
            // NullPointerException.
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                if (localInterface instanceof StreetViewPanoramaDelegate) {
                    streetViewPanoramaDelegate = (StreetViewPanoramaDelegate) localInterface;
                } else {
                    streetViewPanoramaDelegate = new StreetViewPanoramaProxy(binder);
                }
            }
            zzc.zzc(data);
            OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback = (OnStreetViewPanoramaReadyCallback) this;
            if (streetViewPanoramaDelegate == null) {
                // Thrown before onStreetViewPanoramaReady and writeNoException, so a missing
                // delegate neither signals the callback nor writes a success reply.
                throw new NullPointerException("delegate");
            }
            onStreetViewPanoramaReadyCallback.callback.onStreetViewPanoramaReady();
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
