/*
 * Reacts to challenge-bus events for a SessionController. It resets the controller's state and
 * timers, then feeds received byte payloads into the shared ChallengeSession state machine. Error
 * responses are forwarded to the command bus, and a successful challenge result becomes a
 * connected-and-ready status posted on the command bus.
 */
package app.security;

import app.imaging.CommonUtils;
import model.BleErrorResponse;
import model.VehicleStatusEvent;

import java.util.Observable;
import java.util.Observer;

public final class ChallengeObserver implements Observer {
    public final SessionController controller;

    public ChallengeObserver(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public final void update(Observable observable, Object data) {
        SessionController manager = this.controller;
        // Every event resets the controller state to 1 and stops both timers before the payload is
        // examined, so no pending timeout fires after a reply.
        manager.state = 1;
        manager.cancelCommandTimer();
        manager.cancelTimeoutTimer();
        if (data instanceof byte[]) {
            ChallengeSession session = ChallengeSession.ChallengeSessionHolder.INSTANCE;
            byte[] payload = (byte[]) data;
            int currentState = ChallengeSession.state;
            CommonUtils.logDebug("Challenge state: " + currentState);
            if (payload == null) {
                ChallengeSession.state = ChallengeSession.IDLE;
                session.expectedNonce = null;
                session.challengeNonce = null;
                return;
            }
            // Bytes are routed by the current session state: a challenge that arrives while one is
            // awaited is stored and answered, and a response that arrives while one is awaited is
            // stored and verified. Any other state ignores the bytes.
            switch (currentState) {
                case 0:
                    throw null;
                case ChallengeSession.WAITING_CHALLENGE:
                    session.challengeData = payload;
                    ChallengeSession.state = ChallengeSession.PREPARING_RESPONSE;
                    session.advanceState();
                    return;
                case ChallengeSession.WAITING_RESPONSE:
                    session.responseData = payload;
                    ChallengeSession.state = ChallengeSession.VERIFYING_RESPONSE;
                    session.advanceState();
                    return;
                default:
                    return;
            }
        } else if (data instanceof BleErrorResponse) {
            // Error responses go to the command bus unchanged.
            CommandEventBus.CommandEventBusHolder.INSTANCE.postEvent(data);
        } else if (data instanceof ChallengeResult) {
            // A failure result posts nothing.
            if (data == ChallengeResult.CHALLENGE_RESPONSE_SUCCESS) {
                VehicleStatusEvent bleStatus = new VehicleStatusEvent();
                boolean enabled = true;
                bleStatus.connected = enabled;
                bleStatus.ready = enabled;
                CommandEventBus.CommandEventBusHolder.INSTANCE.postEvent(bleStatus);
                CommonUtils.logDebug("Observer called - BLE status CONNECTED - ready to send command");
            }
        }
    }
}
