/*
 * Implements UiSettingsDelegate over the IBinder given to its constructor. Every setter takes a
 * parcel from zza, writes its flag as an int and passes that parcel to zzc with a code fixed for
 * that setting. The methods differ only in that code, so a new setting copies one method and gives
 * it the code the remote interface expects.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zza;
import com.google.android.gms.internal.maps.zzc;

public final class UiSettingsProxy extends zza implements UiSettingsDelegate {
    public UiSettingsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        // The boolean travels as an int, so true is sent as 1 and false as 0.
        data.writeInt(enabled ? 1 : 0);
        // Codes are not in declaration order: all gestures 1, zoom gestures 2, scroll 3, compass
        // 4, my-location button 5, zoom controls 6, indoor picker 7, rotate 16, toolbar 18, tilt
        // 20. Swapping two of them would send each flag under the other's code.
        zzc(7, data);
    }

    @Override
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(4, data);
    }

    @Override
    public final void setMapToolbarEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(18, data);
    }

    @Override
    public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(16, data);
    }

    @Override
    public final void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(2, data);
    }

    @Override
    public final void setTiltGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(20, data);
    }

    @Override
    public final void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(3, data);
    }

    @Override
    public final void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(6, data);
    }

    @Override
    public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        zzc(5, data);
    }

    @Override
    public final void setAllGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = zza();
        int marker = zzc.zza;
        data.writeInt(enabled ? 1 : 0);
        // Sent as its own code 1, not as a series of calls to the individual gesture setters.
        zzc(1, data);
    }
}
