/*
 * A second shared no-op callback, used where a handler parameter cannot be left empty.
 */
package wash.offers

internal object NoOpUnitFunctionTwo : () -> Unit {
    override fun invoke() = Unit
}
