/*
 * Sealed root that fuel-session and receipt events extend; subclasses must share its package.
 */
package app.event

public sealed class WashState
