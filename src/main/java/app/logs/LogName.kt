/*
 * Base for log file names: fixed prefix and extension, plus a subclass-defined date suffix.
 */
package app.logs

import java.time.LocalDateTime

abstract class LogName(
    val prefix: String,
    val extension: String
) {
    abstract fun dateSuffix(time: LocalDateTime): String
}
