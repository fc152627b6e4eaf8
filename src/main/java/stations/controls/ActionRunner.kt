/*
 * Wraps a plain lambda as a function object; invoking it simply calls that lambda.
 */
package stations.controls

internal class ActionRunner(private val action: () -> Unit) : (() -> Unit) {
    override fun invoke() {
        action.invoke()
    }
}
