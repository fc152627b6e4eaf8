/*
 * Runs when a pending command's connection wait expires. It cancels the command timer and stops
 * scanning. It then posts error 2 if a connection exists, or error 5 if it does not, unless the
 * connection state is 1.
 */
package app.security;

import com.sylelio.ConnectionController;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    public final SessionController controller;

    public TimeoutTask(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        SessionController manager = this.controller;
        manager.cancelCommandTimer();
        ConnectionController.getInstance().stopScan();
        if (ConnectionController.getInstance().isConnected()) {
            manager.sendCommand(2);
            return;
        }
        // While disconnected with connection state 1, nothing is posted.
        if (!ConnectionController.getInstance().isConnected()) {
            boolean isEnabled;
            if (ConnectionController.getInstance().connectionState == 1) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
            if (!isEnabled) {
                manager.sendCommand(5);
            }
        }
    }
}
