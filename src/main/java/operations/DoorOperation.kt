package operations

/** The door operation a vehicle command carries (lock, unlock, or the BLE authentication before them). */
enum class DoorOperation {
    LOCK,
    UNLOCK,
    AUTHENTICATE
}
