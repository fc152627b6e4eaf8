// Stand-in for the KAAS client's value types (com.continental.kaas.library.external, not served):
// only the members the app's ContinentalAccmProvider reads.
package com.continental.kaas.library.external

enum class BleConnectionState { DISCONNECTED, CONNECTING, CONNECTED }

enum class Command { LOCK, UNLOCK_AND_DISABLE_IMMOBILIZER, ENABLE_IMMOBILIZER }

class CommandResult(val isSuccessful: Boolean, val description: String?)

class ConnectionResult(val isSuccessful: Boolean)

class OpenSessionResult(val isSuccessful: Boolean)

/** The client's request for a session; [token] goes to the server, which answers with a session token. */
class SessionRequest(val token: String)

class SessionResponse private constructor(val token: String) {
    companion object {
        @JvmStatic
        fun with(token: String) = SessionResponse(token)
    }
}

class VirtualKey(val id: String?) {
    var isUserAuthenticationEnabled = true
        private set

    fun setEnableUserAuthenticated(enabled: Boolean) {
        isUserAuthenticationEnabled = enabled
    }
}

class SelectVirtualKeyRequest private constructor(val keyId: String?) {
    companion object {
        @JvmStatic
        fun fromVirtualKey(key: VirtualKey) = SelectVirtualKeyRequest(key.id)
    }
}
