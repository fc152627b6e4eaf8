/*
 * A singleton () -> Unit whose invoke returns immediately, doing nothing.
 */
package velmetro.onboarding

object NoOpCallbackB : () -> Unit {
    override fun invoke() {}
}
