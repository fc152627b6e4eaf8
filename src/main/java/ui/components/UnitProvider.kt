/*
 * Same no-op as UnitGetter, declared with the () -> Unit function type.
 */
package ui.components

private object UnitProvider : () -> Unit {
    override fun invoke() = Unit
}
