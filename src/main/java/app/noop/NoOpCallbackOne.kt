/*
 * Singleton callback that does nothing when invoked, taking no arguments.
 */
package app.noop

object NoOpCallbackOne: () -> Unit {
    override fun invoke() {}
}
