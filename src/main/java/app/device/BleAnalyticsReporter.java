package app.device;

import com.lordedex.api.analytics.hardwareanalytics.HardwareAnalyticsImpl;
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager;



import java.util.ArrayList;
import java.util.Map;

import kotlin.Function0;
import kotlin.Function1;

import hardware.VendorInfo;

import ble.BleError;

/**
 * As in BleController, callback order varies: reportError, reportConnected, reportRetry and
 * flushReports take success first, the typed BleError methods take error first.
 */
public interface BleAnalyticsReporter {
    void reportError(String code, String details,
                     Function0 successAction,
                     Function1 errorAction);

    /**
     * reportEvent and reportDisconnect take no callbacks, so callers get no completion signal from
     * them.
     */
    void reportEvent(long vehicleId, VendorInfo vendor, String eventType, String details);

    void reportConnected(long vehicleId, VendorInfo vendor,
                         Function0 successAction,
                         Function1 errorAction,
                         boolean upgrade);

    void reportRetry(long vehicleId, VendorInfo vendor,
                     Function0 successAction,
                     Function1 errorAction,
                     boolean isNetworkConnected);

    void reportCommand(long vehicleId, VendorInfo vendor, String tag,
                       Function1<? super BleError, y_2> errorAction,
                       Function0<y_2> successAction);

    void reportFailure(VendorInfo vendor,
                       Function1<? super BleError, y_2> errorAction,
                       Function0<y_2> successAction);

    void reportStart(VendorInfo vendor,
                     Function1<? super BleError, y_2> errorAction,
                     Function0<y_2> successAction);

    void reportUnlock(VendorInfo vendor, String data,
                      Function1<? super BleError, y_2> errorAction,
                      Function0<y_2> successAction);

    void reportDisconnect(VendorInfo vendor);

    void flushReports(Function0 successAction, Function1 errorAction);

    /**
     * The analytics and cache collaborators are passed per call rather than held by the reporter.
     */
    void reportSession(ArrayList vehicleOptions,
                       String reservationId,
                       String mobileId,
                       boolean authStatus,
                       HardwareAnalyticsImpl hardwareAnalytics,
                       HardwareSDKCacheManager cacheManager,
                       Function1 errorAction,
                       Function0 successAction);

    Map<String, String> getReportProperties(VendorInfo vendor);
   void observeBleConnection(Function1<? super Boolean, y_2> listener);
    /**
     * Answers per vendor, so each VendorInfo is checked separately.
     */
    boolean hasPendingReport(VendorInfo vendorInfo);

}
