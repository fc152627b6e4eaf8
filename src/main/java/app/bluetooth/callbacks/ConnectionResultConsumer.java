/*
 * RxJava consumer that forwards each ConnectionResult to KaasController.onConnectResult, together
 * with the project id, event collection, supplier and callback captured at construction.
 */
package app.bluetooth.callbacks;

import com.continental.kaas.library.external.ConnectionResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;

public final class ConnectionResultConsumer implements Consumer {
    public final Function0 supplier;
    public final String projectId;
    public final String eventCollection;
    public final Function1 callback;

    /**
     * The two strings come first here, then the supplier and the callback.
     */
    public ConnectionResultConsumer(String str, String str2, Function0 function0, Function1 function1) {
        this.supplier = function0;
        this.projectId = str;
        this.eventCollection = str2;
        this.callback = function1;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // ConnectionResult.
        KaasController.onConnectResult(this.supplier, this.projectId, this.eventCollection, this.callback, (ConnectionResult) obj);
    }
}
