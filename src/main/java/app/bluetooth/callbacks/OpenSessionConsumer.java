/*
 * RxJava BiConsumer that forwards an OpenSessionResult and a throwable, with the supplier and
 * error handler captured at construction, to KaasController.handleSessionCreated, which receives
 * both values.
 */
package app.bluetooth.callbacks;

import com.continental.kaas.library.external.OpenSessionResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.BiConsumer;

public final class OpenSessionConsumer implements BiConsumer {
    public final Function0 supplier;
    public final Function1 errorHandler;

    public OpenSessionConsumer(Function0 function0, Function1 function1) {
        this.supplier = function0;
        this.errorHandler = function1;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // When subscribed to a Single, either argument can be null, and null casts do not throw.
        KaasController.handleSessionCreated(this.supplier, this.errorHandler, (OpenSessionResult) obj, (Throwable) obj2);
    }
}
