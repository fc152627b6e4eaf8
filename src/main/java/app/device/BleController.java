package app.device;

import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager;

import ble.BleError;



import java.util.Map;

import retrofit2.Retrofit;

import app.hardware.provider.ErrorCallback;
import app.hardware.provider.ErrorResumeCallback;
import app.hardware.provider.SuccessCallback;
import app.hardware.provider.SuccessResumeCallback;

import kotlin.Function0;
import kotlin.Function1;

/**
 * Callbacks come in two styles: typed pairs where errors arrive as BleError, and raw
 * Function0/Function1 whose argument types are not declared here.
 */
public interface BleController {

    void setDebugMode(boolean enabled);

    boolean isBleConnected();

    void observeBleConnection(Function1<? super Boolean, y_2> listener);

    Map<String, String> getDeviceProperties();

    /**
     * Parameter order differs between methods: unlock, sync and readDeviceInfo take the error
     * action first, while connect and reconnect take success first.
     */
    void unlockDevice(long vehicleId,
                      String vehicleName,
                      Function1<? super BleError, y_2> errorAction,
                      Function0<y_2> successAction);
    void connectDevice(long vehicleId,
                       Function0 successAction,
                       Function1 errorAction,
                       boolean allowMultipleInstance);
    void disconnectDevice();
    void disconnectAll();
    void syncFirmware(Retrofit vehicleApi,
                      String vin,
                      String deviceSerialNumber,
                      boolean allowMultipleInstance,
                      Function1<? super BleError, y_2> errorAction,
                      Function0<y_2> successAction);
    void reconnectDevice(long vehicleId,
                         Function0 successAction,
                         Function1 errorAction,
                         boolean allowMultipleInstance);
    void readDeviceInfo(String vin,
                        Function1<? super BleError, y_2> errorAction,
                        Function0<y_2> successAction);
    void setCacheManager(HardwareSDKCacheManager cacheManager);

    /**
     * Pairing reports through resume-style callbacks, whereas registerCallbacks takes the plain
     * SuccessCallback and ErrorCallback types.
     */
    void pairDevice(String vehicleName,
                    String sas,
                    SuccessResumeCallback successAction,
                    ErrorResumeCallback errorAction);

    void registerCallbacks(SuccessCallback successAction,
                           ErrorCallback errorAction);
    void scanForDevices(Function0 success, Function1 error);

    void setBleEnabled(boolean enabled);

    void sendCommand(long vehicleId, String command, String vehicleName);

    void startObserving(Function0 success, Function1 error);
}
