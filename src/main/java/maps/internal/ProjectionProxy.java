/*
 * Implements ProjectionDelegate over the IBinder given to its constructor, and reads the
 * VisibleRegion from the Parcel that zzJ returns for code 3.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.model.VisibleRegion;

public final class ProjectionProxy extends zza implements ProjectionDelegate {
    public ProjectionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final VisibleRegion getVisibleRegion() throws RemoteException {
        Parcel reply = zzJ(3, zza());
        VisibleRegion visibleRegion = (VisibleRegion) zzc.zza(reply, VisibleRegion.CREATOR);
        // Recycled only after the VisibleRegion has been read, because a recycled Parcel must not
        // be read again.
        reply.recycle();
        return visibleRegion;
    }
}
