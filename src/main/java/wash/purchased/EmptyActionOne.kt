/*
 * Action with an empty body, usable wherever a no-argument callback is required.
 */
package wash.purchased

internal object EmptyActionOne : () -> Unit {
    override fun invoke() {
    }
}
