package app.bluetooth.callbacks;

import com.continental.kaas.library.external.VirtualKey;

import kotlin.Function0;
import kotlin.Function1;
import zb.b_2;

/**
 * Two-argument callback that passes the fallback, the error handler, the VirtualKey and the
 * Throwable to KaasController.onVirtualKeySelectError.
 */
public final class KeyErrorConsumer implements b_2 {
    public final Function0 fallback;
    public final Function1 errorHandler;

    public KeyErrorConsumer(KeySelectAction function0, KeySelectErrorHandler function1) {
        this.fallback = function0;
        this.errorHandler = function1;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        VirtualKey virtualKey = (VirtualKey) obj;
        Throwable th = (Throwable) obj2;
        KaasController.onVirtualKeySelectError(this.fallback, this.errorHandler, virtualKey, th);
    }
}
