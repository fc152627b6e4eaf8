package operations

/**
 * The door operation a vehicle command carries (lock, unlock, or the BLE authentication before them);
 * analyticsName is the operation type the analytics events and offline errors carry.
 */
enum class DoorOperation(val analyticsName: String) {
    LOCK("lock"),
    UNLOCK("unlock"),
    AUTHENTICATE("authenticate")
}
