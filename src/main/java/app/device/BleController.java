/*
 * Declares the operations a caller uses to drive a Bluetooth Low Energy vehicle device: switching
 * Bluetooth and debug output, scanning, pairing, connecting, reconnecting, disconnecting,
 * unlocking, reading device info, syncing firmware and sending commands. Connection state can be
 * polled with isBleConnected or pushed to a listener through observeBleConnection. Asynchronous
 * outcomes come back through the callbacks passed in, not through return values.
 */
package app.device;

import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager;

import ble.BleError;



import java.util.Map;

import retrofit2.Retrofit;

import app.hardware.provider.ErrorCallback;
import app.hardware.provider.ErrorResumeCallback;
import app.hardware.provider.SuccessCallback;
import app.hardware.provider.SuccessResumeCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks come in two styles: the SuccessCallback/ErrorCallback types, and Kotlin function
 * types; either way errors arrive as BleError.
 */
public interface BleController {

    void setDebugMode(boolean enabled);

    boolean isBleConnected();

    void observeBleConnection(Function1<? super Boolean, Unit> listener);

    Map<String, String> getDeviceProperties();

    /**
     * The error callback comes before the success callback here, as in syncFirmware and
     * readDeviceInfo, while connectDevice and reconnectDevice take success first, so positional
     * lambdas must be matched to the right slot.
     */
    void unlockDevice(long vehicleId,
                      String vehicleName,
                      Function1<? super BleError, Unit> errorAction,
                      Function0<Unit> successAction);
    void connectDevice(long vehicleId,
                       Function0<Unit> successAction,
                       Function1<? super BleError, Unit> errorAction,
                       boolean allowMultipleInstance);
    void disconnectDevice();
    void disconnectAll();
    /**
     * The caller supplies the Retrofit instance for the vehicle API along with the VIN and the
     * device serial number.
     */
    void syncFirmware(Retrofit vehicleApi,
                      String vin,
                      String deviceSerialNumber,
                      boolean allowMultipleInstance,
                      Function1<? super BleError, Unit> errorAction,
                      Function0<Unit> successAction);
    void reconnectDevice(long vehicleId,
                         Function0<Unit> successAction,
                         Function1<? super BleError, Unit> errorAction,
                         boolean allowMultipleInstance);
    void readDeviceInfo(String vin,
                        Function1<? super BleError, Unit> errorAction,
                        Function0<Unit> successAction);
    void setCacheManager(HardwareSDKCacheManager cacheManager);

    void pairDevice(String vehicleName,
                    String sas,
                    SuccessResumeCallback successAction,
                    ErrorResumeCallback errorAction);

    void registerCallbacks(SuccessCallback successAction,
                           ErrorCallback errorAction);
    void scanForDevices(Function0<Unit> success, Function1<? super BleError, Unit> error);

    void setBleEnabled(boolean enabled);

    void sendCommand(long vehicleId, String command, String vehicleName);

    void startObserving(Function0<Unit> success, Function1<? super BleError, Unit> error);
}
