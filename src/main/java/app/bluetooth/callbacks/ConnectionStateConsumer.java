/*
 * RxJava consumer that hands each emitted BleConnectionState to
 * KaasController.dispatchConnectionState, along with the handler given at construction.
 */
package app.bluetooth.callbacks;

import com.continental.kaas.library.external.BleConnectionState;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;

public final class ConnectionStateConsumer implements Consumer {
    public final Function1 handler;

    public ConnectionStateConsumer(Function1 function1) {
        this.handler = function1;
    }

    @Override
    public final void accept(Object obj) {
        // An item that is not a BleConnectionState throws ClassCastException here.
        KaasController.dispatchConnectionState(this.handler, (BleConnectionState) obj);
    }
}
