/*
 * Holds the single Bluetooth LE connection state and drives it from scan to connect to disconnect.
 * startScan looks for an unnamed advertiser whose payload carries the device id saved in
 * preferences, records it in devicesById and connects to it with setupDeviceConnection.
 * GattCallback then advances connectionState and fills the two characteristics, and writeData
 * sends only once connectionState equals STATE_CONNECTED. getDeviceVersion turns the advertised
 * firmware byte into the protocol variant GattCallback uses to choose a parser. Errors and status
 * changes leave through the shared BleEventBus, and context must be set before scanning.
 */
package com.sylelio;

import app.imaging.CommonUtils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import codec.ByteCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.security.BleEventBus;
import app.security.DeviceInfo2;
import app.security.PreferenceStore;

import model.BleErrorResponse;

public final class ConnectionController {

    /**
     * Created lazily by getInstance; the constructor stays public, so other instances can still be
     * made.
     */
    public static ConnectionController instance = null;

    /**
     * Holds BluetoothGatt state constants (0 disconnected, 1 connecting, 2 connected, 3
     * disconnecting); GattCallback sets 1 when the link comes up and 2 only after notifications
     * are enabled, so STATE_CONNECTED here means ready for commands.
     */
    public int connectionState;

    public Context context;

    public BluetoothAdapter bluetoothAdapter;

    public BluetoothGatt gatt;

    /**
     * Both characteristics are filled by GattCallback.onServicesDiscovered; commandCharacteristic
     * receives writes, and notifyCharacteristic is the only source of handled notifications.
     */
    public BluetoothGattCharacteristic commandCharacteristic;

    public BluetoothGattCharacteristic notifyCharacteristic;

    public ScanCallback scanCallback;
    /**
     * Static, so it is shared by every instance; stopScan does nothing while it is null.
     */
    public static BluetoothLeScanner leScanner;

    /**
     * Devices already matched during this scan; startScan clears it and the scan callback skips
     * any device already in it.
     */
    public final ArrayList<DeviceInfo2> foundDevices = new ArrayList<>();

    /**
     * Keyed by the upper-case hex id from the advertisement, the same form getDeviceVersion looks
     * up.
     */
    public final HashMap<String, DeviceInfo2> devicesById = new HashMap<>();

    public final GattCallback gattCallback = new GattCallback(this);

    /**
     * The argument is ignored; every caller gets the same bus singleton.
     */
    public static BleEventBus getEventBus(ConnectionController controller) {
        return BleEventBus.Holder.INSTANCE;
    }

    /**
     * While registered, an adapter switch to STATE_OFF tears down an open gatt through disconnect;
     * STATE_ON is only logged. It is registered in setupDeviceConnection on API 30 and up.
     */
    @SuppressLint("MissingPermission")
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            if (action.equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                CommonUtils.logDebug("BroadCast receiver called - Bluetooth state changed  - class ConnectionController");

                switch (state) {

                    case BluetoothAdapter.STATE_OFF:
                        CommonUtils.logDebug("BroadCast receiver called - Bluetooth state changed to STATE_OFF - class ConnectionController");

                        if (gatt != null) {
                            CommonUtils.logDebug("BroadCast receiver called - Bluetooth state changed to STATE_OFF gattConnection != null -> close gattConnection - class ConnectionController");

                            disconnect();
                        }

                        break;


                    case BluetoothAdapter.STATE_ON:

                        CommonUtils.logDebug("BroadCast receiver called - Bluetooth state changed to STATE_ON - class ConnectionController");

                        break;
                    default:
                        break;
                }
            }
        }
    };

    // Filter to listen to Bluetooth adapter state changes
    public final IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

    public ConnectionController() {

    }

    public static synchronized ConnectionController getInstance() {
        if (instance == null) {
            instance = new ConnectionController();
        }
        return instance;
    }


    /**
     * Asks the stack to drop the link and sets connectionState to disconnected whether or not a
     * gatt existed.
     */
    @SuppressLint("MissingPermission")
    public final void disconnect() {

        CommonUtils.logDebug("Method 'disconnectFromDevice' called - class ConnectionController");

        BluetoothGatt conn = gatt;

        if (conn != null) {

            conn.disconnect();

            // On API 31 and up the adapter-state receiver is unregistered and the disconnected
            // callback is run directly, which closes and clears gatt and posts the disconnected
            // event; on older versions that work waits for the stack's own callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.unregisterReceiver(stateReceiver);

                gattCallback.onConnectionStateChange(gatt, 0, BluetoothGatt.STATE_DISCONNECTED);
            }
        } else {

            CommonUtils.logDebug("Method 'disconnectFromDevice' called- the connGatt is null - class ConnectionController");
        }

        connectionState = BluetoothGatt.STATE_DISCONNECTED;
    }

    /**
     * Synchronized so concurrent writers cannot overwrite the shared characteristic value between
     * setValue and writeCharacteristic.
     */
    @SuppressLint("MissingPermission")
    public final synchronized boolean writeData(final byte[] data) {

        String hexData = ByteCodec.toHex(data);

        CommonUtils.logDebug("Method 'writeDataToTheDevice' called  - class ConnectionController");


        // Frames shorter than 4 bytes are refused before any connection check.
        if (data.length < 4) {
            CommonUtils.logDebug("Method 'writeDataToTheDevice' called - writeDataToTheDevice(data) error: null object  - class ConnectionController");
            return false;
        }


        // Requires state 2, which GattCallback sets only after the notification descriptor write
        // succeeds.
        if (!isConnected()) {
            CommonUtils.logDebug("Method 'writeDataToTheDevice' called - writeDataToTheDevice error: device not connected, status: " + connectionState + "  - class ConnectionController");

            return false;
        }

        BluetoothGattCharacteristic writeCharacteristic = commandCharacteristic;
        BluetoothGatt conn = gatt;

        if (writeCharacteristic != null && conn != null) {

            writeCharacteristic.setValue(data);

            // True means the stack accepted the write request; the outcome arrives later in
            // GattCallback.onCharacteristicWrite.
            if (conn.writeCharacteristic(writeCharacteristic)) {
                CommonUtils.logDebug("Method 'writeDataToTheDevice' called  - sent success -class ConnectionController");
                return true;

            } else {
                CommonUtils.logDebug("Method 'writeDataToTheDevice' called  - cannot be sent -class ConnectionController");

                return false;
            }

        } else {
            CommonUtils.logDebug("Method 'writeDataToTheDevice' called  - writeDataToTheDevice error: gattConnection = null, data = null -class ConnectionController");
            return false;
        }
    }


    /**
     * Maps the saved device's advertised firmware byte to a protocol variant: 0x01 gives 3, 0x00
     * gives 2, and any other byte, no saved id or no matching scan entry gives 1. The scan
     * callback refuses to connect when the result is 1, and GattCallback picks PacketAssembler for
     * 3 and FrameParser for 2.
     */
    public final int getDeviceVersion() {

        String evoid = PreferenceStore.getInstance().preferences.getString("COM.SYLELIO.SP.MANAGER.EVO_ID", "");

        if (TextUtils.isEmpty(evoid)) {
            return 1;
        }


        DeviceInfo2 info = devicesById.get(evoid.toUpperCase());
        if (info == null) {
            return 1;
        }

        int versionValue = info.value;

        String.format("Device firmwareMajor: %d", versionValue);

        if (versionValue == 0x01) {
            return 3;
        } else if (versionValue == 0x0) {
            return 2;
        }

        return 1;
    }


    public final boolean isConnected() {
        return this.connectionState == BluetoothGatt.STATE_CONNECTED;
    }


    @SuppressLint("MissingPermission")
    public final void startScan() {


        foundDevices.clear();

        // Without a context the scan cannot start; error code 3 is posted and the adapter is left
        // untouched.
        if (context == null) {

            BleErrorResponse bleSdkNotInitiated = new BleErrorResponse();
            bleSdkNotInitiated.errorCode = 3;

            getEventBus(this).postEvent(bleSdkNotInitiated);

            CommonUtils.logDebug("Error in 'startScan' - BLE_SDK_NOT_INITIATED - class ConnectionController ");

            return;

        } else if (bluetoothAdapter == null) {
            // The adapter is fetched once and cached; if the system returns none, the method ends
            // without scanning or posting an error.
            BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bm.getAdapter();

        }

        BluetoothAdapter adapter = bluetoothAdapter;

        if (adapter != null) {
            // A disabled adapter posts error code 4 instead of scanning.
            if (!adapter.isEnabled()) {

                BleErrorResponse bleToTurnedOn = new BleErrorResponse();
                bleToTurnedOn.errorCode = 4;

                getEventBus(this).postEvent(bleToTurnedOn);

                CommonUtils.logDebug("Error in 'startScan' - BLE_ON_PHONE_TURNED_OFF - class ConnectionController ");

                return;
            }

            // A previous scan is stopped with its old callback before scanCallback is replaced.
            if (scanCallback != null) {
                stopScan();
            }

            leScanner = bluetoothAdapter.getBluetoothLeScanner();

            // A result is accepted only if its device is not yet in foundDevices, it advertises no
            // name, its raw scan record has at least 19 bytes with 0x20 at index 9, and bytes 13
            // to 18 match the saved id.
            scanCallback = new ScanCallback() {
                @Override
                @SuppressLint("MissingPermission")
                public final void onScanResult(int callbackType, ScanResult result) {
                    if (result == null || result.getDevice() == null) {
                        return;
                    }
                    byte byte11 = 0;
                    byte byte12 = 0;
                    final BluetoothDevice dev = result.getDevice();

                    ArrayList<DeviceInfo2> list = foundDevices;

                    boolean isDeviceNotFoundAlready = true;

                    for (DeviceInfo2 deviceInfo : list) {
                        if (deviceInfo.device.equals(dev)) {
                            isDeviceNotFoundAlready = false;
                            break;
                        }

                    }
                    if (isDeviceNotFoundAlready && TextUtils.isEmpty(result.getDevice().getName())) {

                        ScanRecord scanRecord = result.getScanRecord();
                        if (scanRecord == null) {
                            return;
                        } else {
                            byte[] manufacturersSpecificData = scanRecord.getBytes();

                            // At least 19 bytes are needed because the id copy reads up to index
                            // 18.
                            if (manufacturersSpecificData != null && manufacturersSpecificData.length >= 19) {
                                if (manufacturersSpecificData[9] == 0x20) {

                                    // Bytes 13..18 carry the device id, byte 10 the firmware major
                                    byte[] deviceMacBytes = Arrays.copyOfRange(manufacturersSpecificData, 13, 19);
                                    String deviceMacHexa = ByteCodec.toHex(deviceMacBytes);

                                    String hex = ByteCodec.toHex(manufacturersSpecificData);

                                    // Both sides are upper-cased and compared without case, so
                                    // letter case in the saved id does not matter.
                                    if (!deviceMacHexa.toUpperCase().equalsIgnoreCase(PreferenceStore.getInstance().preferences.getString("COM.SYLELIO.SP.MANAGER.EVO_ID", "").toUpperCase())) {
                                        return;
                                    }

                                    // Scanning stops on the first match, before the version check,
                                    // so a device with an unsupported version also ends the scan.
                                    stopScan();

                                    DeviceInfo2 info = new DeviceInfo2();
                                    info.device = result.getDevice();
                                    result.getRssi();
                                    info.value = manufacturersSpecificData[10];

                                    byte11 = manufacturersSpecificData[11];
                                    byte12 = manufacturersSpecificData[12];

                                    // The entry is stored before the version check because
                                    // getDeviceVersion reads it from this map; for example byte 10
                                    // = 0x00 gives version 2 and the device is connected, while
                                    // 0x05 gives 1 and the callback returns here.
                                    devicesById.put(deviceMacHexa.toUpperCase(), info);


                                    if (getDeviceVersion() == 1) {
                                        return;
                                    }

                                    foundDevices.add(info);


                                    CommonUtils.logDebug("Method 'ScanCallback' called - device found - class ConnectionController");


                                    CommonUtils.logDebug("Method 'stopScan' called - class ConnectionController");

                                    setupDeviceConnection(context, info.device);
                                }
                            }

                        }
                    }

                }
            };

            // Starts an unfiltered scan with default settings; all filtering happens in the
            // callback above.
            leScanner.startScan(scanCallback);

            CommonUtils.logDebug("Method 'startScan' called - class ConnectionController");
        }

    }

    /**
     * Stops only when both the static scanner and the adapter are set, passing the current
     * scanCallback.
     */
    @SuppressLint("MissingPermission")
    public final  void stopScan() {

        final BluetoothLeScanner scanner = leScanner;

        if (scanner == null) {
            return;
        }

        BluetoothAdapter bt = bluetoothAdapter;

        if (bt == null) {
            return;
        }

        scanner.stopScan(scanCallback);
    }

    /**
     * Does nothing while connectionState is 1 or 2; since 1 is also the value GattCallback sets
     * once the link is up, a second call during service discovery is ignored.
     */
    @SuppressLint({"MissingPermission", "PrivateApi"})
    private synchronized void setupDeviceConnection(Context context, BluetoothDevice device) {

        CommonUtils.logDebug("Method 'setupDeviceConnection' called - class ConnectionController");

        if (connectionState != BluetoothGatt.STATE_CONNECTED && connectionState != BluetoothGatt.STATE_CONNECTING) {

            synchronized (this) {

                // On API 30 and up the adapter-state receiver is registered so that turning
                // Bluetooth off disconnects.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context.registerReceiver(stateReceiver, stateChangeFilter);
                }

                BluetoothGatt gattServer = gatt;
                if (gattServer != null && connectionState != BluetoothGatt.STATE_DISCONNECTED && connectionState != BluetoothGatt.STATE_DISCONNECTING) {
                    gattServer.disconnect();
                }

                // Marked connecting before the attempt so a concurrent call is ignored; every
                // reflection failure resets it to 0.
                connectionState = BluetoothGatt.STATE_CONNECTING;

                try {

                    // Connects through reflection with transport type LE (2)
                    Method method = device.getClass().getMethod("connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, Integer.TYPE);

                    // autoConnect is false, so the stack makes one direct attempt. If reflection
                    // fails, the exception is printed, the state returns to disconnected and gatt
                    // keeps its previous value.
                    gatt = (BluetoothGatt) method.invoke(device, context, false, gattCallback, 2);


                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    connectionState = BluetoothGatt.STATE_DISCONNECTED;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    connectionState = BluetoothGatt.STATE_DISCONNECTED;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    connectionState = BluetoothGatt.STATE_DISCONNECTED;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    connectionState = BluetoothGatt.STATE_DISCONNECTED;
                }

                CommonUtils.logDebug("Method 'connectTheGatt' called - class ConnectionController");

                // conn is the new gatt, or after a reflection failure whatever gatt held before;
                // any exception from the refresh lookup or call, including one from a null conn,
                // is caught below and only logged.
                BluetoothGatt conn = gatt;


                synchronized (this) {
                    try {
                        // Refreshes the device cache through the hidden BluetoothGatt.refresh()
                        Method localMethod = conn.getClass().getMethod("refresh");
                        ((Boolean) localMethod.invoke(conn, new Object[0])).booleanValue();

                    } catch (Exception e) {

                        CommonUtils.logDebug("Method 'refreshDeviceCache' called- Try/catch error An exception occured while refreshing device - class ConnectionController");

                    }
                }
            }
        } else {
            CommonUtils.logDebug("Method 'setupDeviceConnection' called - device already connected - class ConnectionController");
        }
    }
}
