/*
 * Stateless () -> Unit singleton whose invoke has an empty body.
 */
package velmetro.onboarding

object NoOpCallbackG : () -> Unit {
    override fun invoke() {}
}
