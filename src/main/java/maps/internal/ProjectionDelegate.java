/*
 * Declares the single remote call that reports the map's visible region, which the annotation
 * forbids from being null.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.VisibleRegion;

public interface ProjectionDelegate extends IInterface {
    @NonNull
    VisibleRegion getVisibleRegion() throws RemoteException;
}
