/*
 * Defines a file-private no-argument function object whose invoke does nothing.
 */
package app.onboarding.ui

private val NoOpClickAction = object : Function0<Unit> {
    override fun invoke() {}
}
