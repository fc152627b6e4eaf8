/*
 * Stateless () -> Unit object; invoking it performs no work at all.
 */
package velmetro.onboarding

object NoOpCallbackE : () -> Unit {
    override fun invoke() {}
}
