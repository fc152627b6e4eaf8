/*
 * String callback that ignores any value passed to it.
 */
package stations.controls

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
