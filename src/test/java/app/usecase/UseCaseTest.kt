/*
 * Exercises the UseCase base through a direct invoke, launch with onStart, onSuccess and onError,
 * a second launch replacing a run still going, and the flow variants' onNext, onComplete and
 * onError. Each test runs in runBlocking, so launched work shares its scope, and join or delay
 * waits for it there.
 */
package app.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Sandboxed: coroutines outside Robolectric initialise android.os.Build from android-all and
// break the Robolectric tests that run later in the same JVM.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class UseCaseTest {

    private class Doubler : UseCase<Int, Int>() {
        /**
         * Gives one success path and one failure path: 4 returns 8, and -1 throws "negative".
         */
        override suspend fun doInvoke(arg: Int): Int = if (arg < 0) throw IllegalArgumentException("negative") else arg * 2
    }

    @Test
    fun invokeReturnsTheResultOrRethrowsTheFailure() = runBlocking {
        assertEquals(8, Doubler()(4))
        // Invoking rethrows the failure, and its message comes through unchanged.
        val failure = runCatching { Doubler()(-1) }.exceptionOrNull()
        assertEquals("negative", failure?.message)
    }

    @Test
    fun launchReportsStartThenSuccessOrError() = runBlocking {
        val events = mutableListOf<String>()
        // Each launch is joined before the next, so the events come in a fixed order.
        Doubler().launch(this, 3) {
            onStart = { events += "start" }
            onSuccess = { events += "success $it" }
        }.join()
        Doubler().launch(this, -3) {
            onError = { events += "error ${it.message}" }
        }.join()
        // The second launch sets no onStart, so there is only one "start", and its onError gets
        // the thrown exception.
        assertEquals(listOf("start", "success 6", "error negative"), events)
    }

    @Test
    fun aNewLaunchCancelsTheRunStillInProgress() = runBlocking {
        val results = mutableListOf<Long>()
        val sleeper = object : UseCase<Long, Long>() {
            // Returns arg after delaying arg milliseconds.
            override suspend fun doInvoke(arg: Long): Long = arg.also { kotlinx.coroutines.delay(it) }
        }
        // The 500 ms run is still delaying when the same instance is launched again 100 ms later.
        // That cancels it, so only the 1 ms result is recorded.
        val first = sleeper.launch(this, 500) { onSuccess = { results += it }; onError = {} }
        kotlinx.coroutines.delay(100)
        sleeper.launch(this, 1) { onSuccess = { results += it } }.join()
        first.join()
        assertEquals(listOf(1L), results)
    }

    @Test
    fun flowUseCaseDeliversValuesThenCompletionAndReportsCreationErrors() = runBlocking {
        val events = mutableListOf<String>()
        val numbers = object : NoArgFlowUseCase<Int>() {
            override suspend fun doInvoke(arg: Unit): Flow<Int> = flowOf(1, 2)
        }
        // No job is joined here; the events are read after the delay at the end.
        numbers.executeNoArg(this) {
            onNext = { events += "next $it" }
            onComplete = { events += "complete" }
        }
        val broken = IllegalStateException("no source")
        var reported: Throwable? = null
        object : FlowUseCase<Unit, Int>() {
            /**
             * doInvoke throws before any flow exists, and execute hands that exception to onError.
             */
            override suspend fun doInvoke(arg: Unit): Flow<Int> = throw broken
        }.execute(this, Unit) { onError = { reported = it } }
        val failing = object : NoArgFlowUseCase<Int>() {
            // This flow fails only once it is collected, so the error comes through onError, after
            // no onNext.
            override suspend fun doInvoke(arg: Unit): Flow<Int> = flow { error("stream broke") }
        }
        failing.executeNoArg(this) {
            onNext = { events += "next $it" }
            onError = { events += "error ${it.message}" }
        }
        kotlinx.coroutines.delay(200)
        // Both flows are launched on runBlocking's single thread in this order, so the numbers
        // flow finishes before the failing one reports.
        assertEquals(listOf("next 1", "next 2", "complete", "error stream broke"), events)
        assertEquals(broken.message, reported?.message)
    }
}
