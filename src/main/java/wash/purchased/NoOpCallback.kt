/*
 * A module-internal function object that ignores every invocation and returns Unit.
 */
package wash.purchased

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
