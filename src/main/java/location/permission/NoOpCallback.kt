/*
 * A function object whose invocation does nothing, returning Unit.
 */
package location.permission

internal object NoOpCallback : () -> Unit {

    override operator fun invoke() = Unit
}
