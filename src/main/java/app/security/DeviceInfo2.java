/*
 * Pairs a Bluetooth device with a single byte value.
 */
package app.security;

import android.bluetooth.BluetoothDevice;

public final class DeviceInfo2 {
    public BluetoothDevice device;
    public byte value;
}
