/*
 * A second no-op () -> Unit callback; invoking it does nothing.
 */
package app.velmetro.summary

object UnitSupplierAlt : () -> Unit {
    override fun invoke() {
    }
}
