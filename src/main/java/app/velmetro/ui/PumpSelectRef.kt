/*
 * Forwards a chosen pump straight to the view model's selectPump.
 */
package app.velmetro.ui

import velmetro.presentation.VelmetroViewModel
import se.q8.mobileapp.features.velmetro.domain.model.Pump

class PumpSelectRef(private val receiver: VelmetroViewModel) : (Pump) -> Unit {
    override fun invoke(pump: Pump) {
        receiver.selectPump(pump)
    }
}
