/*
 * RxJava consumer that passes each emitted List, with the project id, event collection, callback
 * and supplier captured at construction, to KaasController.onVirtualKeysLoaded.
 */
package app.bluetooth.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;

public final class ListResultConsumer implements Consumer {
    public final String projectId;
    public final String eventCollection;
    public final Function1 callback;
    public final Function0 supplier;

    /**
     * The constructor takes the supplier before the callback, but onVirtualKeysLoaded receives the
     * callback before the supplier.
     */
    public ListResultConsumer(String str, String str2, Function0 function0, Function1 function1) {
        this.projectId = str;
        this.eventCollection = str2;
        this.callback = function1;
        this.supplier = function0;
    }

    @Override
    public final void accept(Object obj) {
        // Raw List cast: the element types are not checked here.
        KaasController.onVirtualKeysLoaded(this.projectId, this.eventCollection, this.callback, this.supplier, (List) obj);
    }
}
