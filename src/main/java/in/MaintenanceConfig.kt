/*
 * Maintenance flag with optional start and end instants bounding when it applies.
 */
package `in`

import java.time.Instant

data class MaintenanceConfig(
    val enabled: Boolean,
    val startDate: Instant?,
    val endDate: Instant?
)
