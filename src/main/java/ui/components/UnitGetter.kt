/*
 * A no-argument function object that does nothing and returns Unit.
 */
package ui.components

private object UnitGetter : Function0<Unit> {
    override fun invoke() = Unit
}
