/*
 * Carries an underlying encryption failure as its cause, without any message.
 */
package encryption

internal class EncryptionException(override val cause: Throwable?) : Throwable()
