package net.melroro

// This task runs occasionally and is responsible for the eviction and removal of idle
// connections from the connection pool.
class IdleConnectionCleaner(val pool: ConnectionPool, name: String) : oh.a_2(name, true) {

    /**
     * Returns 0 to run again at once, a positive nanosecond delay to wait, or -1 when the pool has
     * no connections.
     */
    override fun a(): Long {
        val nowNs = System.nanoTime()

        // Starting at MIN_VALUE means the first idle connection found always becomes the longest
        // idle one.
        var longestIdleDurationNs = Long.MIN_VALUE

        // The cleanup algorithm:
        //   1. In one pass through all connections, find the connection that has been idle the
        //      longest.
        //   2. If that connection has been idle for at least keepAliveDurationNs or there are
        //      more than maxIdleConnections idle connections, then close it and return zero.
        //      Otherwise it returns the duration that the longest idle connection may
        //      remain idle.
        //   3. The connection is only removed if it has no allocations and hasn't been used
        //      since it was found.
        //   4. If it hasn't been idle for very long, and the pool isn't at capacity,
        //      there's nothing to do! We can wait again until the next idle check.

        var inUseConnectionCount = 0
        var idleConnectionCount = 0
        var longestIdleConnection: RealConnection? = null
        for (connection in pool.connections) {
            synchronized(connection) {
                // If the connection is in use, keep searching.
                if (pool.allocationCount(connection, nowNs) > 0) {
                    inUseConnectionCount++
                    return@synchronized
                }

                idleConnectionCount++

                // Track the connection that has been idle the longest.
                val idleDurationNs = nowNs - connection.idleAtNanos
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs
                    longestIdleConnection = connection
                }
            }
        }

        when {
            // Both conditions need at least one idle connection, so longestIdleConnection is set
            // here.
            longestIdleDurationNs >= pool.keepAliveDurationNs
                    || idleConnectionCount > pool.maxIdleConnections -> {
                // We've found a connection to evict. Remove it from the list, then close it below
                // (outside of the synchronized block).
                val connection = longestIdleConnection!!
                var evict = false
                synchronized(connection) {
                    // The sum equals nowNs only if idleAtNanos is unchanged since the scan; if it
                    // was used meanwhile it stays, and 0 still triggers a rescan.
                    if (connection.allocations.isEmpty()
                            && connection.idleAtNanos + longestIdleDurationNs == nowNs) {
                        // Blocks new exchanges on this connection before it leaves the pool.
                        connection.noNewExchanges = true
                        pool.connections.remove(connection)
                        evict = true
                    }
                }
                if (evict) {
                    // The socket is closed outside the connection's lock.
                    mh.b_2.d(connection.socket!!)
                    if (pool.connections.isEmpty()) pool.cleanupQueue.a()
                }

                // Clean up again immediately.
                return 0
            }

            idleConnectionCount > 0 -> {
                // A connection will be ready to evict soon.
                return pool.keepAliveDurationNs - longestIdleDurationNs
            }

            inUseConnectionCount > 0 -> {
                // All connections are in use. It'll be at least the keep alive duration 'til we run
                // again.
                return pool.keepAliveDurationNs
            }

            else -> {
                // Reached only when the pool has no connections at all.
                return -1
            }
        }
    }
}
