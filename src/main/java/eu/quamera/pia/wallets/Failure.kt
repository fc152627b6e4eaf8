/*
 * Wraps an error value of any type as a Result subclass.
 */
package eu.quamera.pia.wallets

data class Failure<T>(val error: T) : Result()
