/*
 * Receives incoming transactions for the cancelable-callback interface and forwards them to the
 * callback field of the CancelableCallback subclass.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzb;

import app.maps.listeners.CancelableCallback;

/**
 * Concrete subclasses must also be CancelableCallback, because zza casts this to that type and
 * would otherwise throw ClassCastException.
 */
public abstract class CancelableCallbackStub extends zzb {
    public CancelableCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Transaction 1 reports completion, 2 reports cancellation.
        if (code == 1) {
            ((CancelableCallback) this).callback.onFinish();
        } else {
            if (code != 2) {
                // Any code other than 1 or 2 returns false and leaves reply untouched.
                return false;
            }
            ((CancelableCallback) this).callback.onCancel();
        }
        // Written only after onFinish or onCancel returns, so an exception from the callback means
        // no success reply.
        reply.writeNoException();
        return true;
    }
}
