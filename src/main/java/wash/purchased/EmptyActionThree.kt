/*
 * No-op callback, filling a no-argument action slot without any effect.
 */
package wash.purchased

internal object EmptyActionThree : () -> Unit {
    override fun invoke() {
    }
}
