/*
 * Bridges an OkHttp Call to a suspended coroutine. As the call's Callback it resumes the
 * continuation with the response or the failure, and as a cancellation handler it cancels the
 * call.
 */
package app.imaging

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resumes [continuation] with the outcome of [call] and cancels [call] when invoked.
 */
class CallCallbackAdapter(
    val call: Call,
    val continuation: CancellableContinuation<Response>,
) : Callback, Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ignored: Throwable) {
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that is already cancelled is not reported, so cancellation never
        // resumes the coroutine with that IOException.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
