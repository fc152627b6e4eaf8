/*
 * Cancels the held request with cancel(false) on every call, ignoring the cause passed in.
 */
package lordedex

import com.lordedex.api.interfaces.Request

class CancelRequestOnCancel(
    private val request: Request,
) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        request.cancel(false)
    }
}
