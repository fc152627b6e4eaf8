/*
 * Extends Throwable directly, so catch blocks for Exception won't catch it.
 */
package stations

class StationNotFoundException : Throwable()
