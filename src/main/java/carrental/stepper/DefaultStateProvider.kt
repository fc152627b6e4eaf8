/*
 * Supplies the priceList fixture as untyped state through one shared instance.
 */
package carrental.stepper

import app.mobility.fixtures.*

class DefaultStateProvider : () -> Any? {
    override fun invoke(): Any? {
        return priceList
    }

    companion object {
        val instance = DefaultStateProvider()
    }
}
