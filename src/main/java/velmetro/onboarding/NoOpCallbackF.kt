/*
 * A callback singleton that does nothing whenever it is invoked.
 */
package velmetro.onboarding

object NoOpCallbackF : () -> Unit {
    override fun invoke() {}
}
