/*
 * Zero-argument function that passes timeState's value to onTimeSelected, reading it at call time
 * rather than at construction.
 */
package datepicker

import androidx.compose.runtime.MutableState
import java.time.LocalTime

class TimeSelectionInvoker(
    private val onTimeSelected: (LocalTime) -> Unit,
    private val timeState: MutableState<LocalTime>,
) : () -> Unit {
    override fun invoke() {
        onTimeSelected(timeState.value)
    }
}
