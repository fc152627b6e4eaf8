/*
 * An error callback that ignores any Throwable passed to it.
 */
package mobility.presentation

object IgnoreErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {}
}
