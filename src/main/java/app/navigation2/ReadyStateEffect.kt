/*
 * Copies each Boolean from locationFlow into readyState, overwriting the previous value. invoke
 * ends only when that flow completes or the caller is cancelled.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import location2.LocationProvider

class ReadyStateEffect(
  private val flowSource: LocationProvider,
  private val readyState: MutableState<Boolean>,
) {
  suspend operator fun invoke() {
    val collect = ReadyStateSetter(readyState)
    flowSource.locationFlow().collect { collect(it) }
  }

  class ReadyStateSetter(
    private val readyState: MutableState<Boolean>,
  ) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isReady: Boolean) {
      readyState.value = isReady
    }
  }
}
