package app.usecase

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * A FlowUseCase accepts input arguments of the type `Arg` and produces a `Flow<ReturnType>`.
 * It requires an implementation of creating a `Flow`; the callbacks for its events are
 * configured through an [Options.Builder].
 */
abstract class FlowUseCase<Arg, ReturnType> {

    /** Tracks the current Flow job when constructing flows inside the `execute` function */
    private var job: Job? = null

    /**
     * Implement this method so a `Flow` can be emitted from inside the `execute` function.
     */
    abstract suspend fun doInvoke(arg: Arg): Flow<ReturnType>

    /**
     * Executes the Flow inside the provided `CoroutineScope` by building and collecting
     * a `Flow` using the `doInvoke` implementation.
     *
     * If a new flow is required while the current flow is still operating,
     * the current job is cancelled and a new one is created in its place.
     *
     * The `Flow` is created and run upstream on the `Options`' `context`, while the
     * callbacks are invoked in the given scope. An error thrown while creating the
     * `Flow` is also reported to `onError`.
     */
    suspend fun execute(scope: CoroutineScope, arg: Arg, block: Options.Builder<ReturnType>.() -> Unit) {
        // Callbacks the block leaves unset stay null here and get defaults below.
        val buildOnEachBlocks = Options.Builder<ReturnType>().apply(block)
        // The runtime subclass, so default error messages name the actual use case.
        val clazz = this@FlowUseCase::class.java
        val options: Options<ReturnType> = Options(
            context = Dispatchers.IO,
            onStart = buildOnEachBlocks.onStart ?: EmptyAction,
            onNext = buildOnEachBlocks.onNext ?: EmptyConsumer,
            onComplete = buildOnEachBlocks.onComplete ?: EmptyCallback,
            onError = buildOnEachBlocks.onError ?: UnhandledErrorHandler(clazz),
            enabled = buildOnEachBlocks.enabled
        )

        // Builder.enabled is a val fixed to true, so an active previous job is always cancelled
        // first. Only one collection per instance runs at a time.
        if (buildOnEachBlocks.enabled) {
            if (job?.isActive == true) {
                job?.cancel()
            }
        }

        // doInvoke runs on IO. If it fails, onError runs and execute returns without launching,
        // with the previous job already cancelled.
        val flowResult: Flow<ReturnType> = try {
            withContext(options.context) {
                doInvoke(arg)
            }
        } catch (t: Throwable) {
            // Moves back to the caller's context, matching where the other callbacks run.
            withContext(scope.coroutineContext) {
                options.onError(t)
            }
            return
        }

        // flowOn affects only the flow from doInvoke, so onStart, onEach and onCompletion run in
        // the launching scope. The trailing catch swallows a failure after onCompletion has
        // reported it, so collect does not rethrow it.
        val finalFlowResultEmission = flowResult
            .flowOn(options.context)
            .onStart { options.onStart() }
            .onEach { value: ReturnType -> options.onNext(value) }
            .onCompletion { t: Throwable? ->
                // Cancellation is neither an error nor a completion
                if (t !is CancellationException) {
                    // A null cause means normal completion. Any other non-cancellation cause is an
                    // upstream failure.
                    if (t != null) {
                        options.onError(t)
                    } else {
                        options.onComplete()
                    }
                }
            }
            .catch { }

        // Stored so the next execute can cancel it. execute returns without waiting for
        // collection.
        job = scope.launch {
            // Values reach the caller through onEach, so the collector itself ignores them.
            finalFlowResultEmission.collect { }
        }
    }

    /** Launches [execute] in the given scope. */
    fun launch(scope: CoroutineScope, arg: Arg, block: Options.Builder<ReturnType>.() -> Unit) {
        // The launched coroutine's own scope is passed, so the flow job becomes its child.
        scope.launch {
            execute(this, arg, block)
        }
    }

    class Options<T>(
        val context: CoroutineContext,
        val onStart: () -> Unit,
        val onNext: (next: T) -> Unit,
        val onComplete: () -> Unit,
        val onError: (throwable: Throwable) -> Unit,
        enabled: Boolean,
    ) {
        /**
         * A null callback falls back to a default in execute. A null onError means errors are
         * rethrown.
         */
        class Builder<T> {
            var onStart: (() -> Unit)? = null
            var onNext: ((next: T) -> Unit)? = null
            var onComplete: (() -> Unit)? = null

            /**
             * Java callers see this setter as setOnErrorHandler.
             */
            @set:JvmName("setOnErrorHandler")
            var onError: ((throwable: Throwable) -> Unit)? = null
            val enabled: Boolean = true
        }
    }
}
