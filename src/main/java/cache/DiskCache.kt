package cache

import ai.b0_2
import ai.m_2
import ai.v_2
import android.os.StatFs
import kg.x0_2
import qg.b_2
import java.io.Closeable
import java.io.IOException

interface DiskCache {
    /** The file system used by this cache. */
    val fileSystem: m_2

    /** Returns an editor for the entry named [key]. */
    @Throws(IOException::class)
    fun edit(key: String): DiskLruCache.CacheEditor?

    /** Returns a snapshot of the entry named [key]. */
    @Throws(IOException::class)
    fun get(key: String): DiskLruCache.CacheSnapshot?

    interface Snapshot : Closeable {
        /** The provided cache files. */
        val data: b0_2
        val metadata: b0_2

        /** Opens an editor for this entry. */
        @Throws(IOException::class)
        fun openEditor(): DiskLruCache.CacheEditor?
    }

    /**
     * @property directory the root directory used to store cached files, must be set before [build]
     * @property maxSizePercent fraction of the total disk space of [directory] used as the max cache size, defaults
     * to `0.02` (2%); a value <= `0.0` results in a max cache size of `0`
     * @property minSize is the minimum allowed max cache size, also used if the disk space can't be read, defaults
     * to 10MiB
     * @property maxSize_ is the maximum allowed max cache size, defaults to 250MiB
     * @property dispatcher passed on to the created cache
     */
    class Builder {
        var directory: b0_2? = null
        val fileSystem: v_2 = m_2.a
        val maxSizePercent: Double = 0.02
        val minSize: Long = 10 * 1024 * 1024
        val maxSize_: Long = 250 * 1024 * 1024
        val dispatcher: b_2 = x0_2.b

        fun build(): DiskLruCache {
            // Throws IllegalStateException when no directory was set.
            val directory = checkNotNull(directory) { "directory == null" }

            // Calculate actual max size
            var actualMaxSize = 0L
            // A non-positive fraction skips the disk query and leaves the max size at 0, even
            // below minSize.
            if (maxSizePercent > 0.0) {
                try {
                    val hostStats = StatFs(directory.h().absolutePath)
                    // Example: 0.02 of a 64 GiB volume is about 1.3 GiB, which is clamped down to
                    // 250 MiB; 0.02 of a 200 MiB volume is 4 MiB, which is raised to 10 MiB.
                    actualMaxSize =
                        (maxSizePercent * hostStats.blockCountLong * hostStats.blockSizeLong)
                            .toLong()
                            .coerceIn(minSize, maxSize_)
                } catch (e: Exception) {
                    // If the disk stats can't be read, the minimum size is used instead of failing
                    // the build.
                    actualMaxSize = minSize
                }
            }

            // Create disk cache
            return DiskLruCache(
                actualMaxSize,
                directory,
                fileSystem,
                dispatcher,
            )
        }
    }
}
