/*
 * No-op callback, usable wherever a () -> Unit is required.
 */
package app.velmetro.summary

object UnitSupplier : () -> Unit {
    override fun invoke() {
    }
}
