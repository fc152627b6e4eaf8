package keyless

/** The Selralin keyless vehicle's state as the communication handler tracks it. */
sealed class OperationStatus {
    object Idle : OperationStatus()
    object Available : OperationStatus()
    object CheckedIn : OperationStatus()
    object CheckedOut : OperationStatus()
}
