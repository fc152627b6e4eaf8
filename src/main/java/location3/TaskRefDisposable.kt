/*
 * Runs when the effect leaves composition: clearing the shared reference mutes both listeners for
 * any late result, and cancelling the token stops the pending request.
 */
package location3

import android.location.Location
import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

class TaskRefDisposable(
    private val ref: Ref.ObjectRef<Task<Location>?>,
    private val cancellationSrc: CancellationTokenSource
) : DisposableEffectResult {
    override fun dispose() {
        ref.element = null
        cancellationSrc.cancel()
    }
}
