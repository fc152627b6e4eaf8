// Stand-in for the Selralin keyless SDK's operations (the ones the app asks for).
package com.selralin.keyless

enum class Operation {
    LOCK,
    UNLOCK_ALL,
    CHECK_IN,
    CHECK_OUT,
    IGNITION_INHIBIT,
    IGNITION_ENABLE,
}
