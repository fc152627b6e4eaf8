package carrental.stepper

import app.mobility.fixtures.SamplePriceList

class DefaultStateProvider : () -> Any? {
    override fun invoke(): Any? {
        // Always returns the sample price list fixture, never a computed state.
        return SamplePriceList.priceList
    }

    companion object {
        val instance = DefaultStateProvider()
    }
}
