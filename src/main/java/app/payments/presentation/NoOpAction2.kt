/*
 * Shared empty lambda for callers that need a callback doing nothing.
 */
package app.payments.presentation

val NoOpAction2: () -> Unit = {}
