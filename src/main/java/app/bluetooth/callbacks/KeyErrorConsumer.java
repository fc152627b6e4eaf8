/*
 * RxJava BiConsumer that passes both a VirtualKey and a throwable, with the fallback and error
 * handler from construction, to KaasController.onVirtualKeySelectError.
 */
package app.bluetooth.callbacks;

import com.continental.kaas.library.external.VirtualKey;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.BiConsumer;

public final class KeyErrorConsumer implements BiConsumer {
    public final Function0 fallback;
    public final Function1 errorHandler;

    public KeyErrorConsumer(Function0 function0, Function1 function1) {
        this.fallback = function0;
        this.errorHandler = function1;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // When subscribed to a Single, one of the two arguments is null; casting null does not
        // throw.
        VirtualKey virtualKey = (VirtualKey) obj;
        Throwable th = (Throwable) obj2;
        KaasController.onVirtualKeySelectError(this.fallback, this.errorHandler, virtualKey, th);
    }
}
