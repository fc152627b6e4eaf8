package com.syvinor.shake.internal.utils

object MetadataUtils {
    /** Size in bytes (UTF-8) of all keys and values. */
    @JvmStatic
    fun size(metadata: Map<String, String>): Long =
        metadata.entries.sumOf { (k, v) -> (k.toByteArray().size + v.toByteArray().size).toLong() }
}
