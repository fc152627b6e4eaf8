/*
 * Adapts a function taking Boolean? into an OnSuccessListener, forwarding each success result
 * unchanged.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnSuccessListener

class FetchResultListener(private val function: (Boolean?) -> Unit) : OnSuccessListener<Boolean> {
    override fun onSuccess(result: Boolean?) {
        function(result)
    }
}
