/*
 * Reacts to system bond-state broadcasts for the device the controller is talking to, so that a
 * connection that needed pairing can resume. It reads and writes the controller's gatt, connection
 * state and context through the GattCallback it was built with. When bonding completes it restarts
 * service discovery, which leads back through GattCallback's discovery and descriptor-write steps.
 */
package com.sylelio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.security.BleEventBus;

import model.BleErrorResponse;

@SuppressLint("MissingPermission")
public final class BondStateReceiver extends BroadcastReceiver {
    final GattCallback gattCallback;

    public BondStateReceiver(GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action != null) {
            if (action.equalsIgnoreCase("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothGatt ownGatt = this.gattCallback.controller.gatt;

                // Broadcasts for other devices are dropped only when both the broadcast device and
                // the current gatt are known; if either is null the state change is still handled.
                if (bondDevice != null && ownGatt != null && !bondDevice.equals(ownGatt.getDevice())) {
                    return;
                }
                // A missing extra yields Integer.MIN_VALUE, which falls to the default branch and
                // does nothing.
                switch (intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", Integer.MIN_VALUE)) {
                    case BluetoothDevice.BOND_BONDING:

                        // Value 1 matches BluetoothGatt.STATE_CONNECTING, so isConnected stays
                        // false while pairing runs.
                        this.gattCallback.controller.connectionState = 1;

                        break;
                    case BluetoothDevice.BOND_BONDED:

                        BluetoothGatt conn = this.gattCallback.controller.gatt;

                        if (conn != null) {
                            conn.discoverServices();
                        }

                        break;

                    case BluetoothDevice.BOND_NONE:
                        // Unregistering a receiver that is not registered throws
                        // IllegalArgumentException, which is swallowed here, so a repeated
                        // BOND_NONE broadcast ends quietly.
                        try {
                            if (this.gattCallback.controller.context == null) {
                                BleErrorResponse sdkNotInit = new BleErrorResponse();
                                sdkNotInit.errorCode = 3;

                                BleEventBus.Holder.INSTANCE.postEvent(sdkNotInit);
                                break;
                            } else {

                                this.gattCallback.controller.context.unregisterReceiver(this.gattCallback.bondStateReceiver);
                                break;
                            }

                        } catch (IllegalArgumentException ignore) {
                        }


                        break;
                    default:
                        break;

                }
            }

        }
    }
}
