/*
 * Adapts a function taking Void? into an OnSuccessListener, passing each success result straight
 * through.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnSuccessListener

class ActivateResultListener(private val function: (Void?) -> Unit) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        function(result)
    }
}
