/*
 * Handles status events from the BLE bus for a SessionController and relays most of them to the
 * command bus afterwards. A connected status triggers a device version check, a reset of the
 * shared ChallengeSession and the start of the handshake. If a command is pending, that command is
 * sent half a second later. A status that is neither connected nor ready, but connecting, arms a
 * timeout for the pending command. Each event first stops both of the controller's timers.
 */
package app.security;

import android.content.SharedPreferences;

import app.imaging.CommonUtils;
import model.VehicleStatusEvent;
import com.sylelio.BleCommand;
import com.sylelio.ConnectionController;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public final class CommandResponseObserver implements Observer {
    public final SessionController controller;

    public CommandResponseObserver(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public final void update(Observable observable, Object data) {
        SessionController manager = this.controller;
        // Stopping the timers first discards a timeout armed by an earlier connecting event once a
        // newer status arrives.
        manager.cancelCommandTimer();
        manager.cancelTimeoutTimer();
        if (data instanceof VehicleStatusEvent) {
            VehicleStatusEvent bleStatus = (VehicleStatusEvent) data;
            if (bleStatus.connected) {
                int version = ConnectionController.getInstance().getDeviceVersion();
                // Only versions 2 and 3 go on; others return before the event reaches the command
                // bus.
                if (version != 3 && version != 2) {
                    return;
                }
                ChallengeSession session = ChallengeSession.ChallengeSessionHolder.INSTANCE;
                // The version doubles as keyType, which selects the frame header and counter
                // layout in ChallengeSession.
                session.keyType = version;
                session.controller = manager;
                SharedPreferences prefs = PreferenceStore.getInstance().preferences;
                // Both switches default to false when the preference is absent.
                session.forceRandomNonce = prefs.getBoolean("COM.SYLELIO.SP.MANAGER.CHALLENGE_RESPONSE_WILL_FAILED_FROM_PHONE", false);
                session.forceRandomChallenge = prefs.getBoolean("COM.SYLELIO.SP.MANAGER.CHALLENGE_RESPONSE_WILL_FAILED_FROM_ANTENNA", false);
                // The session is reset to IDLE with a zero IV and cipher key and no derived key,
                // so a previous handshake cannot leak into this one.
                session.authenticated = false;
                ChallengeSession.state = ChallengeSession.IDLE;
                byte[] initialVector = session.zeroBlock;
                session.iv = initialVector;
                session.cipherKey = initialVector;
                session.derivedKey = null;
                session.advanceState();
                // NO_COMMAND (9) means nothing is waiting.
                if (manager.pendingCommand != SessionController.NO_COMMAND) {
                    // Sends the pending command shortly after the challenge has been started.
                    final Timer sendTimer = new Timer();
                    // The task runs on the timer's own thread and reads pendingCommand when it
                    // fires, not when it is scheduled; cancelling its own timer lets that thread
                    // end.
                    sendTimer.schedule(new TimerTask() {
                        @Override
                        public final void run() {
                            sendTimer.cancel();
                            BleCommand bleCommand = new BleCommand();
                            CommandResponseObserver observer = CommandResponseObserver.this;
                            int command = observer.controller.pendingCommand;
                            // A pending command of 0 throws a NullPointerException.
                            if (command == 0) {
                                throw null;
                            }
                            // Commands are numbered from 1. Command 1 locks and command 2 unlocks.
                            // Commands 3 to 6 and 8 go through send with the same number, and
                            // command 7 clears keys. For example, pendingCommand 3 reaches case 2
                            // and calls send(3).
                            switch (command - 1) {
                                case 0:
                                    bleCommand.lock();
                                    break;
                                case 1:
                                    bleCommand.unlock();
                                    break;
                                case 2: {
                                    String message;
                                    if (bleCommand.send(3)) {
                                        // A send that succeeds while disconnected is logged as a
                                        // connection attempt, not as a sent command.
                                        message = !ConnectionController.getInstance().isConnected()
                                                ? "Response from 'openTrunk' called - Trying connect to the Antenna- class BleCommand"
                                                : "Response from 'openTrunk' called - TRUNK_RELEASE is sent- class BleCommand";
                                    } else {
                                        message = "Response from 'openTrunk' called - TRUNK_RELEASE is not sent- class BleCommand";
                                    }
                                    CommonUtils.logDebug(message);
                                    break;
                                }
                                case 3: {
                                    String message;
                                    if (bleCommand.send(4)) {
                                        message = !ConnectionController.getInstance().isConnected()
                                                ? "Response from 'endRentalAndLock' called - Trying connect to the Antenna- class BleCommand"
                                                : "Response from 'endRentalAndLock' called - LOCK_AND_ARM_END_RESERVATION is sent- class BleCommand";
                                    } else {
                                        message = "Response from 'endRentalAndLock' called - LOCK_AND_ARM_END_RESERVATION is not sent- class BleCommand";
                                    }
                                    CommonUtils.logDebug(message);
                                    break;
                                }
                                case 4: {
                                    String message;
                                    if (bleCommand.send(5)) {
                                        message = !ConnectionController.getInstance().isConnected()
                                                ? "Response from 'unlock' called - Trying connect to the Antenna- class BleCommand"
                                                : "Response from 'unlock' called - UNLOCK_AND_DISARM is sent- class BleCommand";
                                    } else {
                                        message = "Response from 'unlock' called - UNLOCK_AND_DISARM is not sent- class BleCommand";
                                    }
                                    CommonUtils.logDebug(message);
                                    break;
                                }
                                case 5: {
                                    String message;
                                    if (bleCommand.send(6)) {
                                        message = !ConnectionController.getInstance().isConnected()
                                                ? "Response from 'openGasTankDoor' called - Trying connect to the Antenna- class BleCommand"
                                                : "Response from 'openGasTankDoor' called - GAS_DOOR_OPEN is sent- class BleCommand";
                                    } else {
                                        message = "Response from 'openGasTankDoor' called - GAS_DOOR_OPEN is not sent- class BleCommand";
                                    }
                                    CommonUtils.logDebug(message);
                                    break;
                                }
                                case 6:
                                    bleCommand.clearKeys();
                                    break;
                                case 7: {
                                    String message;
                                    if (bleCommand.send(8)) {
                                        // For the query, a send that succeeds while disconnected
                                        // is logged as not sent.
                                        if (ConnectionController.getInstance().isConnected()) {
                                            message = "Response from 'sync' called - QUERY sent - class BleCommand";
                                        } else {
                                            message = "Response from 'sync' called - QUERY is not sent - class BleCommand";
                                        }
                                    } else {
                                        message = "Response from 'sync' called - QUERY is not sent - class BleCommand";
                                    }
                                    CommonUtils.logDebug(message);
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Cleared after every outcome, including a failed send.
                            observer.controller.pendingCommand = SessionController.NO_COMMAND;
                        }
                    }, 500);
                }
            } else if (!bleStatus.ready) {
                // Reached when the status is neither connected nor ready; only a connecting status
                // continues, and other statuses return without being relayed.
                if (!bleStatus.connecting) {
                    return;
                }
                if (manager.pendingCommand != SessionController.NO_COMMAND) {
                    // The timer is stored on the controller so that the next event, or TimeoutTask
                    // itself, can cancel it.
                    manager.commandTimer = new Timer();
                    Timer timer = manager.commandTimer;
                    // When it fires, TimeoutTask posts an error code that depends on the
                    // connection state at that moment.
                    TimeoutTask timeoutTask = new TimeoutTask(manager);
                    SharedPreferences prefs = PreferenceStore.getInstance().preferences;
                    long TIMEOUT = 10000;
                    long timeout = prefs.getLong("COM.SYLELIO.SP.MANAGER.TIMEOUT", TIMEOUT);
                    // The stored timeout has a floor of 10 s; e.g. a stored 5000 ms becomes 10000
                    // ms, while 15000 ms stays.
                    timer.schedule(timeoutTask, timeout >= TIMEOUT ? timeout : TIMEOUT);
                }
            }
        }
        // Connected events, ready events and non-status events all end up here.
        CommandEventBus.CommandEventBusHolder.INSTANCE.postEvent(data);
    }
}
