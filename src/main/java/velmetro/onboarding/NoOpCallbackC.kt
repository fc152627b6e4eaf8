/*
 * Shared function object that ignores every call, returning without any effect.
 */
package velmetro.onboarding

object NoOpCallbackC : () -> Unit {
    override fun invoke() {}
}
