package app.selralin.comm

internal class StopAndCallback(
    private val provider: SelralinHardwareProvider,
    private val callback: () -> Unit
): () -> Unit {
    override fun invoke() {
        // The handler is deactivated (disconnected, the cached check-out feedback kept) before the
        // callback runs, so the callback always sees it inactive.
        this.provider.communicationHandler.disconnect(false)
        this.callback.invoke()
    }
}
