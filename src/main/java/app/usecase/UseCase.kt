package app.usecase

import com.fasterxml.jackson.core.exc.StreamReadException
import com.fasterxml.jackson.databind.DatabindException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A pattern for any arbitrary operation.
 */
abstract class UseCase<in Arg, ReturnType> {

    /**
     * Last launched operation. It is read only for cancelPrevious.
     */
    private var job: Job? = null

    /**
     * Executes the use case operation.
     * @param arg The argument for the operation.
     */
    @Throws(
        StreamReadException::class,
        DatabindException::class,
        InterruptedException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        com.google.firebase.FirebaseException::class
    )
    /**
     * Called on Dispatchers.IO. Anything it throws is passed to onError, not thrown to the caller.
     */
    abstract suspend fun doInvoke(arg: Arg): ReturnType

    /**
     * Runs the operation and suspends until it has finished.
     *
     * @return The result of [doInvoke]; its error is thrown instead if it failed.
     */
    @Suppress("FunctionName")
    suspend operator fun invoke(value: Arg): ReturnType {
        // Both callbacks complete this deferred, so await returns the value or rethrows the error
        // from doInvoke.
        val deferred = CompletableDeferred<ReturnType>()
        executeWithConfig(value) {
            onSuccess = SuccessResumer(deferred)
            onError = FailureResumer(deferred)
        }
        return deferred.await()
    }

    internal suspend fun executeWithConfig(arg: Arg, config: UseCaseConfig.Builder<ReturnType>.() -> Unit) {
        val callerContext = coroutineContext
        val builder = UseCaseConfig.Builder<ReturnType>()
        // The caller's settings go in first. Nulls then fall back to the no-op defaults and the
        // rethrowing logger.
        builder.config()
        val resolvedConfig = UseCaseConfig(
            dispatcher = Dispatchers.IO,
            onStart = builder.onStart ?: NoOpAction,
            onSuccess = builder.onSuccess ?: NoOpConsumer,
            onError = builder.onError ?: UnhandledErrorLogger(javaClass),
            cancelPrevious = builder.cancelPrevious
        )
        // The builder's value is read here, and only a job that is still active gets cancelled.
        if(builder.cancelPrevious) {
            job?.takeIf { it.isActive }?.cancel()
        }
        // Runs on the caller's context, before the switch to IO.
        resolvedConfig.onStart()
        // The operation runs on the config's dispatcher, its result is delivered on the caller's context.
        withContext(resolvedConfig.dispatcher) {
            // withContext waits for this child, so the call suspends until the result has been
            // delivered.
            job = launch {
                // runCatching catches every Throwable, cancellation included, and all of them go
                // to onError.
                val result = runCatching { doInvoke(arg) }
                withContext(callerContext) {
                    result.fold(
                        onSuccess = resolvedConfig.onSuccess,
                        onFailure = resolvedConfig.onError
                    )
                }
            }
        }
    }

    /**
     * Launches the use case asynchronously in the given [CoroutineScope], with a given [config] scoped lambda for
     * dynamically setting up the use case for the particular invocation.
     *
     * @param scope The [CoroutineScope] for executing the use case operation.
     * @param arg The argument for the operation.
     * @param config The config of the operation.
     * @return The [Job] starting the coroutine.
     */
    fun launch(scope: CoroutineScope, arg: Arg, config: UseCaseConfig.Builder<ReturnType>.() -> Unit = NoOpBuilderConfig): Job {
        // This job spans the whole run, including onStart and the result callbacks.
        return scope.launch { executeWithConfig(arg, config) }
    }

    /** Same as [launch]. */
    fun execute(scope: CoroutineScope, arg: Arg, config: UseCaseConfig.Builder<ReturnType>.() -> Unit = NoOpBuilderConfig): Job =
        launch(scope, arg, config)

    /**
     * Configuration for the use case operation.
     * @property dispatcher The dispatcher to run the operation in.
     * @property onStart The action to execute when the operation starts.
     * @property onSuccess The action to execute when the operation is successful.
     * @property onError The action to execute when an error occurs.
     * @param cancelPrevious Whether a still running previous operation is cancelled.
     */
    class UseCaseConfig<T>(
        val dispatcher: CoroutineContext,
        val onStart: () -> Unit,
        val onSuccess: (T) -> Unit,
        val onError: (Throwable) -> Unit,
        cancelPrevious: Boolean
    ) {

        /**
         * cancelPrevious is a val defaulting to true, so a config lambda cannot turn it off.
         */
        class Builder<T>(
            var onStart: (() -> Unit)? = null,
            var onSuccess: ((T) -> Unit)? = null,
            @set:JvmName("assignOnError")
            var onError: ((Throwable) -> Unit)? = null,
            val cancelPrevious: Boolean = true,
        ) {

            /**
             * The property setter is renamed to assignOnError because it would otherwise share
             * this method's JVM signature.
             */
            fun setOnError(onError: (Throwable) -> Unit) {
                this.onError = onError
            }
        }
    }

    /**
     * Convenience operator for invoking the use case with the default config.
     * @param scope The scope in which the use case should run.
     * @param arg The argument for the operation.
     * This operator does not add extra value to the [launch] method, except for that
     * nice little syntax: useCase(scope, arg) instead of useCase.launch(scope, arg) {}.
     */
    operator fun invoke(scope: CoroutineScope, arg: Arg) {
        // With no onError set, a failure is logged and rethrown into scope.
        launch(scope, arg, NoOpBuilderConfig)
    }

    /** Same as `useCase(scope, arg)`. */
    fun invokeInScope(scope: CoroutineScope, arg: Arg) = invoke(scope, arg)

    companion object {

        /**
         * Launches [useCase] with the default config; the static form of [invokeInScope].
         */
        fun <Arg, ReturnType> invokeInScope(useCase: UseCase<Arg, ReturnType>, scope: CoroutineScope, arg: Arg) {
            useCase.invokeInScope(scope, arg)
        }
    }
}

