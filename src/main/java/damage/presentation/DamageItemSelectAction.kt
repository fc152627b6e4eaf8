/*
 * Passes the chosen labelled item to the select callback, then collapses the dropdown by setting
 * its expanded state to false.
 */
package damage.presentation

import androidx.compose.runtime.MutableState
import io.Labelled

class DamageItemSelectAction constructor(
	private val onSelect: ((Labelled) -> Unit),
	private val item: Labelled,
	private val expanded: MutableState<Boolean>,
) : () -> Unit {

	override fun invoke() {
		onSelect(item)
		expanded.value = false
	}

}
