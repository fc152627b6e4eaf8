/*
 * Defines a file-private no-argument function object whose invoke does nothing.
 */
package mobility.presentation

private val NoOpAction13 = object : Function0<Unit> {
    override fun invoke() {}
}
