/*
 * Gives home sections one reload path: a REFRESH event becomes reload(REFRESH), which asks
 * shouldReload and then runs the subclass's doReload in the holder's coroutine scope. The
 * section's state starts IDLE and is exposed read-only. This class writes only FAILED and leaves
 * the other states to subclasses.
 */
package app.defaults

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import providers.CoroutineScopeHolder
import state.HomeState
import timber.log.Timber

/**
 * A home section that loads its content in [scope]: [reload] runs [doReload] when [shouldReload]
 * allows it; a failure marks the section FAILED and goes to [onError].
 */
abstract class BaseFeature(
    override val priority: Int,
    scopeHolder: CoroutineScopeHolder,
) : HomeScreenFeature {

    enum class ReloadReason {
        REFRESH,
        TRIGGER,
    }

    val scope: CoroutineScope = scopeHolder

    val loadState: MutableState<HomeState> = mutableStateOf(HomeState.IDLE)

    override val state: State<HomeState>
        get() = loadState

    override fun onEvent(event: HomeScreenFeature.Event) {
        when (event) {
            HomeScreenFeature.Event.REFRESH -> reload(ReloadReason.REFRESH)
        }
    }

    fun reload(reason: ReloadReason) {
        // Checked before launching, so a section that refuses starts no coroutine.
        if (!shouldReload(reason)) return
        scope.launch {
            try {
                doReload()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Failed to load home section %s", this@BaseFeature)
                // FAILED is set before onError runs, so an override sees the failed state already.
                loadState.value = HomeState.FAILED
                onError(e)
            }
        }
    }

    protected abstract suspend fun doReload()

    open fun onError(throwable: Throwable) {}

    open fun shouldReload(reason: ReloadReason): Boolean = true
}
