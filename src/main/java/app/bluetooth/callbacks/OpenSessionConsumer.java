package app.bluetooth.callbacks;

import com.continental.kaas.library.external.OpenSessionResult;

import kotlin.Function0;
import kotlin.Function1;
import zb.b_2;

/**
 * Two-argument callback that gives both stored functions, the OpenSessionResult and the Throwable
 * to KaasController.handleSessionCreated.
 */
public final class OpenSessionConsumer implements b_2 {
    public final Function0 supplier;
    public final Function1 errorHandler;

    public OpenSessionConsumer(OpenSessionAction function0, OpenSessionErrorHandler function1) {
        this.supplier = function0;
        this.errorHandler = function1;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        KaasController.handleSessionCreated(this.supplier, this.errorHandler, (OpenSessionResult) obj, (Throwable) obj2);
    }
}
