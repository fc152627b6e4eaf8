/*
 * Exposes a nullable cause Throwable; the payment exceptions here implement it.
 */
package payment.errors2

interface CauseHolder {
    val cause: Throwable?
}
