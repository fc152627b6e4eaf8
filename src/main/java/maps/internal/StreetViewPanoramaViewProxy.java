/*
 * Implements StreetViewPanoramaViewDelegate over the IBinder given to its constructor. Each method
 * takes a parcel from zza, writes any argument into it and passes a fixed code to zzc. getView
 * alone uses zzJ and returns a result, handing the reply to c_2.a.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;

import app.common.wrapper.ObjectWrapper;
import app.maps.listeners.OnStreetViewPanoramaReadyCallback;

public final class StreetViewPanoramaViewProxy extends zza implements StreetViewPanoramaViewDelegate {
    public StreetViewPanoramaViewProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
    }

    @Override
    public final void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback) throws RemoteException {
        Parcel data = zza();
        zzc.zze(data, onStreetViewPanoramaReadyCallback);
        // The callback goes into the parcel through zzc.zze, while onCreate writes its Bundle with
        // zzc.zzd.
        zzc(9, data);
    }

    @Override
    public final void onDestroy() throws RemoteException {
        // Codes do not follow lifecycle order (onCreate 2, onResume 3, onPause 4, onDestroy 5,
        // onStart 10, onStop 11), so each must stay as written and not be renumbered.
        zzc(5, zza());
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = zza();
        zzc.zzd(data, bundle);
        zzc(2, data);
    }

    @Override
    public final void onPause() throws RemoteException {
        zzc(4, zza());
    }

    @Override
    public final ObjectWrapper getView() throws RemoteException {
        // The only call here that reads a reply, using code 8 through zzJ rather than zzc.
        return androidx.activity.result.c_2.a(zzJ(8, zza()));
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        zzc(6, zza());
    }

    @Override
    public final void onResume() throws RemoteException {
        zzc(3, zza());
    }

    @Override
    public final void onStart() throws RemoteException {
        zzc(10, zza());
    }

    @Override
    public final void onStop() throws RemoteException {
        zzc(11, zza());
    }
}
