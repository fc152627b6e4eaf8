/*
 * Declares a message-less Throwable subclass with no members of its own.
 */
package app.exceptions

class AppSignal : Throwable()
