/*
 * A shared do-nothing callback for places that require a click handler.
 */
package wash.offers

internal object NoOpUnitFunctionOne : () -> Unit {
    override fun invoke() = Unit
}
