/*
 * Singleton callback that does nothing when invoked, taking no arguments.
 */
package app.noop

object NoOpCallbackThree: () -> Unit {
    override fun invoke() {}
}
