/*
 * Carries the controller's connection from link-up to ready and turns device notifications into
 * events. Link-up sets connectionState to 1 and starts service discovery; discovery stores the
 * command and notify characteristics and writes the notification descriptor. A successful
 * descriptor write sets state 2, sends the command characteristic and posts a connected event,
 * while an authentication failure on an unbonded device registers the BondStateReceiver so pairing
 * can resume the chain. Notifications go to a handshake path until ChallengeSession reports
 * authenticated, then to a parser chosen by getDeviceVersion. Link-down closes and clears the
 * controller's gatt.
 */
package com.sylelio;

import app.imaging.CommonUtils;

import codec.ByteCodec;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import app.security.BleEventBus;
import app.security.ByteUtils;
import app.security.ChallengeEventBus;
import app.security.ChallengeSession;
import app.security.CountdownTask;
import app.security.FrameParser;
import app.security.PacketAssembler;

import model.BleErrorResponse;
import model.VehicleStatusEvent;

public final class GattCallback extends BluetoothGattCallback {
    final ConnectionController controller;
    /**
     * Created once per callback and shared with BondStateReceiver, which unregisters this same
     * instance on BOND_NONE.
     */
    public final BondStateReceiver bondStateReceiver = new BondStateReceiver(this);

    public GattCallback(ConnectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        // Reference comparison: only the exact characteristic object saved during discovery is
        // handled.
        if (characteristic != this.controller.notifyCharacteristic) {
            return;
        } else {

            final byte[] data = characteristic.getValue();

            String hexData = ByteCodec.toHex(data);

            CommonUtils.logDebug("Method 'onCharacteristicChanged' called - Characteristic changed - class ConnectionController");

            int deviceVersion = this.controller.getDeviceVersion();

            // Before authentication every notification is treated as a handshake reply; afterwards
            // it is routed by device version, and other versions are dropped.
            if (ChallengeSession.ChallengeSessionHolder.INSTANCE.authenticated) {

                if (deviceVersion == 3) {

                    PacketAssembler packetAssembler = PacketAssembler.InstanceHolder.instance;

                    // Valid assembler states are 1..7; 0 stands for no state
                    int state = packetAssembler.state;
                    // Any state outside 1..7 aborts the callback with a NullPointerException from
                    // throw null.
                    if (state < 1 || state > 7) {
                        throw null;
                    }
                    // A null value resets the assembler instead of advancing it.
                    if (data == null) {
                        packetAssembler.reset();
                    } else {
                        // State 1 marks the start of a packet: it moves to 2 and starts a
                        // 6.2-second CountdownTask, so this first chunk is handled as state 2
                        // below.
                        if (state == 1) {
                            packetAssembler.state = 2;

                            packetAssembler.timer = new Timer();
                            packetAssembler.timer.schedule(new CountdownTask(packetAssembler, 1), 6200); // 6200 milliseconds (6.2 seconds)
                        }
                        int pktState = packetAssembler.state;
                        if (pktState == 0) {
                            throw null;
                        }
                        // The case label is the state minus one, so case 1 handles state 2, case 3
                        // handles state 4 and so on; states 1..7 all have a case, and each path
                        // that ends in break calls advance().
                        switch (--pktState) {
                            case 0: {
                                Timer timer = packetAssembler.timer;
                                if (timer != null) {
                                    timer.cancel();
                                    packetAssembler.timer.purge();
                                    packetAssembler.timer = null;
                                }
                                return;
                            }
                            // First chunk, appended to the buffer. If it starts with 12 and has at
                            // least 4 bytes, the length field at indices 2 and 3 is read and the
                            // state becomes 6; a chunk led by 12 with 3 bytes or fewer parks in
                            // state 4; any other first byte goes to state 3. For example a 2-byte
                            // chunk 0C 01 sets state 4, and the next chunk is joined in case 3
                            // until the length can be read.
                            case 1: {
                                byte[] response = ByteUtils.concat(packetAssembler.buffer, data);
                                packetAssembler.buffer = response;
                                if (response.length >= 1 && response[0] == 12) {
                                    if (response.length > 3) {
                                        byte[] lengthField = Arrays.copyOfRange(response, 2, 4);
                                        packetAssembler.expectedLength = ByteCodec.bytesToInt(lengthField);
                                        packetAssembler.state = 6;
                                        break;
                                    }
                                    packetAssembler.state = 4;
                                    return;
                                }
                                packetAssembler.state = 3;
                                break;
                            }
                            // States 3 and 7 take no data and only advance.
                            case 2:
                            case 6:
                                break;
                            // State 4 keeps joining chunks until 4 bytes exist, then reads the
                            // length and moves to 6.
                            case 3: {
                                byte[] response = ByteUtils.concat(packetAssembler.buffer, data);
                                packetAssembler.buffer = response;
                                if (response.length > 3) {
                                    byte[] lengthField = Arrays.copyOfRange(response, 2, 4);
                                    packetAssembler.expectedLength = ByteCodec.bytesToInt(lengthField);
                                    packetAssembler.state = 6;
                                    break;
                                }
                                return;
                            }
                            // State 5 joins the chunk and moves to 6; state 6 joins the chunk and
                            // stays.
                            case 4:
                                packetAssembler.buffer = ByteUtils.concat(packetAssembler.buffer, data);
                                packetAssembler.state = 6;
                                break;
                            case 5:
                                packetAssembler.buffer = ByteUtils.concat(packetAssembler.buffer, data);
                                break;
                            default:
                                return;
                        }
                        packetAssembler.advance();
                    }
                } else if (deviceVersion == 2) {
                    // Version 2 frames are recognised by 0xEF in the second byte; others are
                    // ignored. FrameParser's shared instance is created under the class lock
                    // before dispatch.
                    if (data != null && data.length > 1 && (data[1] & 255) == 239) {

                        synchronized (FrameParser.class) {
                            if (FrameParser.instance == null) {
                                FrameParser.instance = new FrameParser();
                            }
                        }

                        NotificationHandler notificationHandler = new NotificationHandler(this);
                        FrameParser.dispatchFrame(data, notificationHandler);
                    }
                }
            } else if (data == null || data.length <= 1 || data[0] != 12 || (data[1] & 0xff) != 8) {
                // Unauthenticated: only a reply starting 0x0C 0x08 continues the handshake;
                // anything else, including null or a single byte, posts error 11 on the challenge
                // bus.
                BleErrorResponse handshakeFailed = new BleErrorResponse();
                handshakeFailed.errorCode = 11;

                ChallengeEventBus.Holder.INSTANCE.postEvent(handshakeFailed);

                CommonUtils.logDebug("Error in 'onCharacteristicChanged' - BLE_HANDSHAKE_FAILED - class ConnectionController");
            } else {
                // Version 3 handshake replies go through PacketAssembler.dispatchPacket and
                // version 2 replies through FrameParser, both ending on the challenge bus via the
                // response callbacks; other versions are dropped.
                if (deviceVersion == 3) {
                    ReadResponseCallback readResponseCallback = new ReadResponseCallback(this);

                    PacketAssembler.dispatchPacket(data, readResponseCallback);
                } else if (deviceVersion == 2) {

                    synchronized (FrameParser.class) {
                        if (FrameParser.instance == null) {
                            FrameParser.instance = new FrameParser();
                        }
                    }

                    WriteResponseCallback writeResponseCallback = new WriteResponseCallback(this);

                    FrameParser.dispatchFrame(data, writeResponseCallback);
                }
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // newState 2 is STATE_CONNECTED, but connectionState is set to 1 because the link is not
        // usable until notifications are enabled.
        if (newState == 2) {

            CommonUtils.logDebug("Method 'onConnectionStateChange' called- Connected to the device - class ConnectionController");

            this.controller.connectionState = 1;
            this.controller.stopScan();
            // Uses the controller's gatt, not the parameter.
            this.controller.gatt.discoverServices();

        } else if (newState == 0) {

            // newState 0 closes and clears the controller's gatt and posts a disconnected status;
            // disconnect on API 31 and up also calls this directly.
            this.controller.connectionState = 0;
            this.controller.gatt.close();
            this.controller.gatt = null;

            VehicleStatusEvent disconnectedStatus = new VehicleStatusEvent();
            disconnectedStatus.disconnected = true;

            ConnectionController.getEventBus(controller).postEvent(disconnectedStatus);
            CommonUtils.logDebug("Method 'onConnectionStateChange' called- Disconnected from the device - class ConnectionController");
        }

    }

    @Override
    @SuppressLint("MissingPermission")
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

        CommonUtils.logDebug("Method 'onDescriptorWrite' called  - class ConnectionController");

        int connectionStateValue = this.controller.connectionState;
        // State 2 is set only below, so only the first successful descriptor write of a connection
        // does this work.
        if (connectionStateValue == 2) {
            return;
        }

        BondStateReceiver brdcstReceiver = this.bondStateReceiver;
        // Status 0 is GATT_SUCCESS: the bond receiver is unregistered, ignoring the
        // IllegalArgumentException raised when it was never registered, and scanning is stopped.
        if (status == 0) {
            this.controller.connectionState = 2;
            try {
                if (this.controller.context == null) {
                    BleErrorResponse bleErrorSdkNotInitiated = new BleErrorResponse();
                    bleErrorSdkNotInitiated.errorCode = 3;

                    BleEventBus.Holder.INSTANCE.postEvent(bleErrorSdkNotInitiated);
                } else {
                    this.controller.context.unregisterReceiver(brdcstReceiver);
                }

            } catch (IllegalArgumentException ignore) {
            }

            this.controller.stopScan();

            // Sends the command characteristic with whatever value it currently holds.
            gatt.writeCharacteristic(this.controller.commandCharacteristic);

            VehicleStatusEvent connectedVehicleStatusEvent = new VehicleStatusEvent();
            connectedVehicleStatusEvent.connected = true;

            BleEventBus.Holder.INSTANCE.postEvent(connectedVehicleStatusEvent);
        } else if (status == 5 && gatt.getDevice().getBondState() == 10) {
            // Status 5 is GATT_INSUFFICIENT_AUTHENTICATION and bond state 10 is BOND_NONE: the
            // bond receiver is registered so that BondStateReceiver calls discoverServices once
            // bonding finishes, which repeats discovery and this descriptor write.
            IntentFilter it = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

            if (this.controller.context == null) {
                BleErrorResponse bleErrorSdkNotInitiated = new BleErrorResponse();
                bleErrorSdkNotInitiated.errorCode = 3;

                BleEventBus.Holder.INSTANCE.postEvent(bleErrorSdkNotInitiated);

                return;
            }

            this.controller.context.registerReceiver(brdcstReceiver, it);
        }
    }

    /**
     * Only logs the write; a writeData caller learns nothing beyond writeCharacteristic's return
     * value.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String hex = ByteCodec.toHex(characteristic.getValue());
        CommonUtils.logDebug("Method 'onCharacteristicWrite' called - Characteristic write - class ConnectionController");
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Only logs; the values read are not passed on.
        if (status == 0) {
            if ("0000CAA3-DD58-4144-9F12-0D7EF4028FDD".equalsIgnoreCase(characteristic.getUuid().toString())) {
                String hex = characteristic.getStringValue(0);
            }
            String hex = ByteCodec.toHex(characteristic.getValue());
            CommonUtils.logDebug("Method 'onCharacteristicRead' called - Characteristic read success - class ConnectionController");
        } else {
            CommonUtils.logDebug("Method 'onCharacteristicRead' called - Characteristic read error - class ConnectionController");
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // The status argument is not checked; the service list is searched for the 0xFDCA service.
        List<BluetoothGattService> gattServices = gatt.getServices();
        for (BluetoothGattService service : gattServices) {
            if (service == null || service.getUuid() == null) {
                continue;
            }
            String serviceUuid = service.getUuid().toString();
            CommonUtils.logDebug("Method 'onServicesDiscovered' called - Service found - class ConnectionController");
            if (!"0000FDCA-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(service.getUuid().toString())) {
                continue;
            }

            this.controller.commandCharacteristic = service.getCharacteristic(UUID.fromString("0000CAA2-DD58-4144-9F12-0D7EF4028FDD"));

            this.controller.notifyCharacteristic = service.getCharacteristic(UUID.fromString("0000CAA3-DD58-4144-9F12-0D7EF4028FDD"));

            // Missing either characteristic disconnects and stops the search.
            if (this.controller.commandCharacteristic == null || this.controller.notifyCharacteristic == null) {
                this.controller.disconnect();
                break;
            }

            BluetoothGattCharacteristic bluetoothGattCharacteristic = this.controller.notifyCharacteristic;

            // Notifications are enabled locally and then on the device by writing
            // ENABLE_NOTIFICATION_VALUE to the client configuration descriptor 0x2902;
            // onDescriptorWrite continues the setup.
            gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
            BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            // A write the stack refuses to queue disconnects at once.
            if (gatt.writeDescriptor(descriptor)) {
                // The command characteristic is written from onDescriptorWrite once this completes.
            } else {
                this.controller.disconnect();
                return;
            }
        }
    }
}
