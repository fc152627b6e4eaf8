package app.bluetooth.callbacks

/** The Continental KAAS key client's connection state as ContinentalAccmProvider tracks it. */
enum class DeviceState {
    DISCONNECTED,
    CLIENT_ENABLING,
    CLIENT_CONNECTING,
    CLIENT_CONNECTED,
    CLIENT_DISCONNECTED,
    CLIENT_SESSION_ACTIVE,
}
