/*
 * String callback that ignores its argument, for places requiring a handler but wanting no effect.
 */
package stations.controls

object IgnoreStringAction : (String) -> Unit {
    override fun invoke(filter: String) {
    }
}
