/*
 * Wraps the Play in-app review API as two steps exposed through state flows.
 * prepareAppRatingLaunch requests a ReviewInfo and publishes it as TokenReady, or TokenFailed on
 * error. launchAppRating then shows the review flow for a given ReviewInfo in the held scope and
 * records Completed or Failed in flowState. Each flow outcome also resets tokenState to
 * TokenLoading, so a fresh prepare is needed before the next TokenReady. Both mutable flows are
 * public and are also written from outside this class.
 */
package rating

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RatingLauncher(
    context: Context, val scope: CoroutineScope
) {
    /**
     * ReviewInfo lifecycle: loading, failed, or ready to pass to launchAppRating.
     */
    sealed class TokenState {
        object TokenLoading : TokenState()
        object TokenFailed : TokenState()
        data class TokenReady(val infoToken: ReviewInfo) : TokenState()
    }

    sealed class FlowState {
        object IdleFlowState : FlowState()
        object FailedFlowState : FlowState()
        object CompletedFlowState : FlowState()
    }

    /**
     * Falls back to the given context only when applicationContext is null.
     */
    private val reviewManager = ReviewManagerFactory.create(context.applicationContext ?: context)

    /**
     * Writable from outside: the success collector resets it to TokenLoading before each fetch.
     */
    val tokenState = MutableStateFlow<TokenState>(TokenState.TokenLoading)
    val tokenStateFlow = tokenState.asStateFlow()

    val flowState = MutableStateFlow<FlowState>(FlowState.IdleFlowState)
    val flowStateFlow = flowState.asStateFlow()

    init {
        tokenState.value = TokenState.TokenLoading
    }

    private fun setFlowState(state: FlowState) {
        flowState.value = state
        tokenState.value = TokenState.TokenLoading
    }

    fun launchAppRating(activity: Activity, reviewInfo: ReviewInfo) {
        scope.launch {
            // Suspends the launched coroutine until a task listener resumes it; an exception
            // resume ends that coroutine with the error.
            suspendCancellableCoroutine<Unit> { continuation ->
                val cancellationTokenSource = CancellationTokenSource()

                val launchFlow = reviewManager.launchReviewFlow(activity, reviewInfo).apply {
                    addOnCompleteListener {
                        Timber.d("Rating launch complete")
                        continuation.resume(Unit)
                        // Runs for failed tasks as well, so Completed alone does not mean the
                        // review succeeded.
                        setFlowState(FlowState.CompletedFlowState)
                    }
                    addOnFailureListener { error ->
                        Timber.e(error, "Failed to start app rating!")
                        setFlowState(FlowState.FailedFlowState)
                        // The complete listener may already have resumed for the same failed task
                        if (continuation.isActive) {
                            continuation.resumeWithException(error)
                        }
                    }
                }

                continuation.invokeOnCancellation {
                    cancellationTokenSource.cancel()
                }
            }
        }
    }

    /**
     * Suspends until the token request finishes; when the complete listener resumes first on an
     * unsuccessful task, the caller returns normally and only tokenState shows TokenFailed.
     */
    suspend fun prepareAppRatingLaunch() {
        suspendCancellableCoroutine<Unit> { continuation ->
            val cancellationTokenSource = CancellationTokenSource()

            val fetchRatingTokenTask = reviewManager.requestReviewFlow().apply {
                addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        tokenState.value = TokenState.TokenReady(task.result)
                        continuation.resume(Unit)
                    } else {
                        // errorCode stays null when the exception is not a ReviewException, and is
                        // logged as null.
                        val reviewException = task.exception as? ReviewException
                        val errorCode = reviewException?.errorCode
                        Timber.e(task.exception, "App review token fetch failure. Error code: %s", errorCode)

                        tokenState.value = TokenState.TokenFailed
                        continuation.resume(Unit)
                    }
                }
                addOnFailureListener { error ->
                    Timber.e(error, "App review token fetch failure")

                    tokenState.value = TokenState.TokenFailed
                    // The complete listener may already have resumed for the same failed task
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                }
            }

            continuation.invokeOnCancellation {
                // Ensure clear-up routine
                cancellationTokenSource.cancel()
            }
        }
    }
}
