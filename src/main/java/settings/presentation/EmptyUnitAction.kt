/*
 * Shared no-op callback, used as the progress dialog's onDismiss in EmailUpdateBottomSheet.
 */
package settings.presentation

internal object EmptyUnitAction : () -> Unit {
    override fun invoke() = Unit
}
