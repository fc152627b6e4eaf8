/*
 * Exception whose message is fixed: a Koin Application has already started.
 */
package di.error

class KoinAlreadyStartedException : Exception("A Koin Application has already been started")
