/*
 * A no-op callback object, so invoking it has no effect.
 */
package app.onboarding.membership

object EmptyCallbackLambda : () -> Unit {
    override operator fun invoke() {
    }
}
