/*
 * Logger base that accepts messages at or above its configured level; subclasses decide how to
 * write them.
 */
package logging

abstract class Logger2 (val level: LogLevel2) {

    /**
     * For example, a WARNING logger accepts ERROR but rejects INFO.
     */
    fun isLoggable(msgLevel: LogLevel2) = this.level <= msgLevel

    abstract fun log(msgLevel: LogLevel2, msg: String)
}
