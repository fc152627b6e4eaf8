/*
 * Adds a data-free receipt-shared event under the sealed WashState hierarchy.
 */
package app.event

public sealed class ReceiptState : WashState() {
    public data object ReceiptShared : ReceiptState()
}
