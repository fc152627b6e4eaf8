/*
 * Timer task with two modes chosen by type: type 0 counts down a SessionController's state and
 * reports an error code at zero, and any other type resets a PacketAssembler.
 */
package app.security;

import app.imaging.CommonUtils2;
import com.sylelio.ConnectionController;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final Object target;
    public final int type;

    public CountdownTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The target must be a SessionController for type 0 and a PacketAssembler
                // otherwise, or the cast throws ClassCastException.
                SessionController manager = (SessionController) this.target;
                manager.cancelTimeoutTimer();
                // A pending command of 4 stops the countdown by restoring state 1.
                if (manager.pendingCommand == 4) {
                    manager.state = 1;
                    return;
                }
                int i = manager.state;
                // At zero it posts error 12 if connected, or error 5 if disconnected and the
                // connection state is not 1. Each earlier run lowers the state by one; e.g. state
                // 2 needs three runs.
                if (i == 0) {
                    if (ConnectionController.getInstance().isConnected()) {
                        manager.sendCommand(12);
                    } else if (!ConnectionController.getInstance().isConnected() && (ConnectionController.getInstance().connectionState != 1)) {
                        manager.sendCommand(5);
                    }
                    manager.cancelTimeoutTimer();
                } else {
                    manager.state = i - 1;
                    CommonUtils2.validateType(manager.pendingCommand);
                }
                return;
            default:
                ((PacketAssembler) this.target).reset();
                return;
        }
    }
}
