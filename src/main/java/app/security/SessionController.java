/*
 * Holds the command and timeout timers, a countdown state and the pending command for the BLE
 * session. Construction wires the observers: a ChallengeObserver on the challenge bus, and a
 * CommandResponseObserver on the BLE bus, which is also set as the PacketAssembler's listener. The
 * static helpers check and clear credentials kept in preferences, and sendCommand reports an error
 * code on the command bus.
 */
package app.security;

import android.text.TextUtils;

import com.sylelio.ConnectionController;

import model.BleErrorResponse;

import java.util.Timer;

public final class SessionController {
    /**
     * Marks that no command is pending; the dispatch in CommandResponseObserver treats it as
     * nothing to send.
     */
    static final int NO_COMMAND = 9;
    public Timer commandTimer;
    public int pendingCommand;
    public int state;
    public Timer timeoutTimer;

    public SessionController() {
        this.timeoutTimer = null;
        this.state = 1;
        this.commandTimer = null;
        this.pendingCommand = NO_COMMAND;
        // The buses are shared singletons, so each extra controller adds another pair of observers
        // to them.
        ChallengeObserver challengeObserver = new ChallengeObserver(this);
        ConnectionController.getInstance().getClass();
        ChallengeEventBus.Holder.INSTANCE.addObserver(challengeObserver);
        CommandResponseObserver observer = new CommandResponseObserver(this);
        ConnectionController.getInstance().getClass();
        BleEventBus assemblerCallback = BleEventBus.Holder.INSTANCE;
        assemblerCallback.addObserver(observer);
        PacketAssembler.InstanceHolder.instance.listener = assemblerCallback;
    }

    public static boolean hasStoredCredentials() {
        RsaKeyStore rsaKeyStore = RsaKeyStore.InstanceHolder.INSTANCE;
        // All six values must be non-empty, and the reservation id is decrypted before it is
        // checked; any single empty value makes the result false.
        if (TextUtils.isEmpty(rsaKeyStore.getHashedDeviceId()) || TextUtils.isEmpty(rsaKeyStore.getStoredConnectionKey()) || TextUtils.isEmpty(PreferenceStore.getInstance().preferences.getString("COM.SYLELIO.SP.MANAGER.BLOB_SIGNATURE", "")) || TextUtils.isEmpty(rsaKeyStore.decrypt(PreferenceStore.getInstance().preferences.getString("COM.SYLELIO.SP.MANAGER.RESERVATION_UUID", ""))) || TextUtils.isEmpty(PreferenceStore.getInstance().preferences.getString("COM.SYLELIO.SP.MANAGER.EVO_ID", "")) || TextUtils.isEmpty(PreferenceStore.getInstance().preferences.getString("COM.SYLELIO.SP.MANAGER.EXPIRATION_TIMESTAMP", ""))) {
            return false;
        }
        return true;
    }

    public static void clearStoredSession() {
        RsaKeyStore rsaKeyStore = RsaKeyStore.InstanceHolder.INSTANCE;
        // The connection key and reservation id are overwritten with encryptions of an empty
        // string, and the other three become plain empty strings.
        PreferenceStore.getInstance().preferences.edit().putString("COM.SYLELIO.SP.MANAGER.CONNECTION_KEY", rsaKeyStore.encrypt("")).apply();
        PreferenceStore.getInstance().preferences.edit().putString("COM.SYLELIO.SP.MANAGER.RESERVATION_UUID", rsaKeyStore.encrypt("")).apply();
        PreferenceStore.getInstance().preferences.edit().putString("COM.SYLELIO.SP.MANAGER.BLOB_SIGNATURE", "").apply();
        PreferenceStore.getInstance().preferences.edit().putString("COM.SYLELIO.SP.MANAGER.EVO_ID", "").apply();
        PreferenceStore.getInstance().preferences.edit().putString("COM.SYLELIO.SP.MANAGER.EXPIRATION_TIMESTAMP", "").apply();
    }

    /**
     * Does nothing when no timer is set. The field is nulled after cancelling because a cancelled
     * Timer cannot schedule again.
     */
    public final void cancelTimeoutTimer() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer.purge();
            this.timeoutTimer = null;
        }
    }

    public final void cancelCommandTimer() {
        if (this.commandTimer != null) {
            this.commandTimer.cancel();
            this.commandTimer.purge();
            this.commandTimer = null;
        }
    }

    /**
     * Stops both timers first so that no timeout posts a second error, then posts a response that
     * carries only the given code.
     */
    public final void sendCommand(int commandId) {
        cancelTimeoutTimer();
        cancelCommandTimer();
        BleErrorResponse error = new BleErrorResponse();
        error.responseInfo = null;
        error.errorCode = commandId;
        CommandEventBus.CommandEventBusHolder.INSTANCE.postEvent(error);
    }

    /**
     * Shared controller, created when this holder class is first used.
     */
    public static final class InstanceHolder {
        public static final SessionController instance = new SessionController();
    }
}
