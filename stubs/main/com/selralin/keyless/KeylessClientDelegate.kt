// Stand-in for the Selralin keyless SDK's delegate: what the client tells the app.
package com.selralin.keyless

interface KeylessClientDelegate {
    fun connectionStateChanged(connected: Boolean)

    /** error is null when every operation succeeded. */
    fun operationsCompleted(operations: Set<Operation>, error: Error?)
}
