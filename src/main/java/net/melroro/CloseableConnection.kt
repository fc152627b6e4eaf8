/*
 * Closing reports completion to the stream allocation via complete(true, true, null) instead of
 * calling the superclass close.
 */
package net.melroro

class CloseableConnection(
        source: ai.h,
        sink: ai.g_2,
        val streamAllocation: StreamAllocation
) : yh.d_2.c_2(source, sink) {

    override fun close() {
        streamAllocation.complete(true, true, null)
    }
}
