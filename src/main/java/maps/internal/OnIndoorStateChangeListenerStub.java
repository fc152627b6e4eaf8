/*
 * Decodes incoming indoor-state transactions and forwards each to the listener field of the
 * OnIndoorStateChangeListener subclass, wrapping any building it receives in an
 * IndoorBuildingWrapper.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.internal.maps.zzu;

import app.maps.indoor.IndoorBuildingWrapper;
import app.maps.listeners.OnIndoorStateChangeListener;

/**
 * Concrete subclasses must be OnIndoorStateChangeListener, because zza casts this to that type.
 */
public abstract class OnIndoorStateChangeListenerStub extends zzb {
    public OnIndoorStateChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnIndoorStateChangeListener");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Transaction 1 carries no payload; transaction 2 carries the indoor building.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            // Reads the building binder first and only then passes data to zzc.zzc; parcel reads
            // must follow the order in which the sender wrote the values.
            zzu indoorBuildingDelegate = zzt.zzb(data.readStrongBinder());
            zzc.zzc(data);
            OnIndoorStateChangeListener onIndoorStateChangeListener = (OnIndoorStateChangeListener) this;
            IndoorBuildingWrapper indoorBuildingWrapper = new IndoorBuildingWrapper(indoorBuildingDelegate);
            onIndoorStateChangeListener.listener.onIndoorBuildingChanged(indoorBuildingWrapper);
        } else {
            ((OnIndoorStateChangeListener) this).listener.onIndoorStateChanged();
        }
        // Reached for codes 1 and 2 only, since other codes return false before reply is touched.
        reply.writeNoException();
        return true;
    }
}
