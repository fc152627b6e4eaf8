/*
 * Severity levels compared by declaration order: DEBUG < INFO < WARNING < ERROR < NONE.
 */
package logging

enum class LogLevel2 {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
}
