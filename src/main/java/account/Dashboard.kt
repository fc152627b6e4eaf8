/*
 * Holds two dashboard counters; the no-argument constructor sets both to zero.
 */
package account

import androidx.compose.runtime.Immutable

@Immutable
public data class Dashboard(val rollingModelProgress: Int, val vouchersCount: Int) {
    constructor() : this(0, 0)
}
