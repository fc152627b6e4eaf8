/*
 * Discards every message; with level NONE, isLoggable is true only for NONE-level messages.
 */
package logging

class NoOpLogger : Logger2(LogLevel2.NONE) {
    override fun log(msgLevel: LogLevel2, msg: String) {
        // Do nothing
    }
}
