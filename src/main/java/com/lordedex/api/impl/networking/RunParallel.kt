/*
 * Both helpers run each item or body in turn, in order, on the calling thread.
 */
package com.lordedex.api.impl.networking

fun <T> Collection<T>.applyParallelAndWait(itemExecutionBlock: (item: T) -> Unit) =
    forEach(itemExecutionBlock)

fun runParallelAndWait(
    vararg bodies: () -> Unit,
) = bodies.forEach { it() }
