/*
 * A function object that passes each pump picked in the list to the view model's selectPump.
 */
package app.velmetro.pumps

import velmetro.presentation.VelmetroViewModel
import se.q8.mobileapp.features.velmetro.domain.model.Pump

class PumpSelectAction(private val viewModel: VelmetroViewModel) : (Pump) -> Unit {
    override fun invoke(pump: Pump) {
        viewModel.selectPump(pump)
    }
}
