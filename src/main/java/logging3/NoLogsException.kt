/*
 * Signals that no log files were found to zip; shareLogs shows it as a plain message.
 */
package logging3

class NoLogsException : Exception()
