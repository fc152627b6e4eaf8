/*
 * Lets exceptions expose a non-null underlying cause through a shared type.
 */
package payment2

interface CauseProvider {
	
	val cause: Throwable
}
