/*
 * RxJava BiConsumer that passes the selected VirtualKey, with the project id, event collection,
 * supplier and error handler captured at construction, to KaasController.onVirtualKeySelected.
 */
package app.bluetooth.callbacks;

import com.continental.kaas.library.external.VirtualKey;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.BiConsumer;

public final class ProjectKeyErrorConsumer implements BiConsumer {
    public final String projectId;
    public final String eventCollection;
    public final Function0 supplier;
    public final Function1 errorHandler;

    public ProjectKeyErrorConsumer(String str, String str2, Function0 function0, Function1 function1) {
        this.projectId = str;
        this.eventCollection = str2;
        this.supplier = function0;
        this.errorHandler = function1;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        VirtualKey virtualKey = (VirtualKey) obj;
        Throwable th = (Throwable) obj2;
        // If the source delivered an error instead of a value, the key is null and
        // onVirtualKeySelected receives it as is.
        KaasController.onVirtualKeySelected(this.projectId, this.eventCollection, this.supplier, this.errorHandler, virtualKey);
    }
}
