package app.bluetooth.callbacks;

import com.continental.kaas.library.external.BleConnectionState;

import kotlin.Function1;
import zb.f_2;

/**
 * Forwards each emitted value to KaasController.dispatchConnectionState; any value that is not a
 * BleConnectionState throws ClassCastException.
 */
public final class ConnectionStateConsumer implements f_2 {
    public final Function1 handler;

    public ConnectionStateConsumer(ConnectionStateHandler function1) {
        this.handler = function1;
    }

    @Override
    public final void accept(Object obj) {
        KaasController.dispatchConnectionState(this.handler, (BleConnectionState) obj);
    }
}
