/*
 * Singleton callback that does nothing when invoked, taking no arguments.
 */
package app.noop

object NoOpCallbackTwo: () -> Unit {
    override fun invoke() {}
}
