package stationmodel

import app.core.ValueProvider
import app.core.ValueProviders
import bytes.UnsignedReader
import com.google.android.gms.internal.measurement.zzpb
import java.nio.ByteBuffer
import se.q8.mobileapp.features.stations.domain.model.StationFilter
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup

object StationFilterUtils : ValueProvider {
    /**
     * Returns new groups with every filter switched off, and the input list is left as it is.
     */
    @JvmStatic
    fun clearSelections(groups: List<StationFilterGroup>) =
        groups.map { group ->
            group.copy(
                filters = group.filters.map { filter ->
                    filter.copy(on = false)
                }
            )
        }

    @JvmStatic
    fun toggleFilter(group: StationFilterGroup, toggledFilter: StationFilter): StationFilterGroup {
        // Filters are matched with ==, so every equal filter flips. With no match, every filter
        // keeps its value.
        return group.copy(
            filters = group.filters.map { filter ->
                if (filter == toggledFilter) {
                    filter.copy(on = !filter.on)
                } else {
                    filter
                }
            }
        )
    }

    @JvmStatic
    fun ByteBuffer.readUnsigned(length: Int): Long = when (length) {
        // toUByte keeps bytes above 127 positive, e.g. 0xFF reads as 255, not -1.
        1 -> get().toUByte().toLong()
        2 -> UnsignedReader.readUInt16(this).toLong()
        3 -> UnsignedReader.readUInt24(this).toLong()
        4 -> UnsignedReader.readUInt32(this)
        8 -> UnsignedReader.readUInt64(this)
        else -> throw RuntimeException("I don't know how to read $length bytes")
    }

    override fun zza(): Any {
        val all: List<*> = ValueProviders.all
        return zzpb.zzd()
    }
}
