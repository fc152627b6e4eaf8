// AbortFlowException is internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package barcode

import android.os.Bundle
import android.os.Looper
import callbacks.Callbacks
import com.google.android.gms.internal.measurement.zzph
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.zxing.ResultPoint
import com.google.zxing.common.BitMatrix
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import supplier.ValueSupplier

/**
 * Locates the start and stop patterns of a barcode in a binary image. Also serves as a shared,
 * stateless implementation of several callback interfaces.
 */
object BarcodeDecoder : Callbacks, SuccessContinuation<Bundle?, Bundle?>, DFS.Neighbors<ClassDescriptor>, ValueSupplier {

    /** Slots in the eight-point result that take the corners found with [START_PATTERN]. */
    val FIRST_ORDER = intArrayOf(0, 4, 1, 5)

    /** Slots in the eight-point result that take the corners found with [GUARD_PATTERN]. */
    val SECOND_ORDER = intArrayOf(6, 2, 7, 3)

    /** The reference run lengths of the start bars */
    val START_PATTERN = intArrayOf(8, 1, 1, 1, 1, 1, 1, 3)

    /** The reference run lengths of the stop bars */
    val GUARD_PATTERN = intArrayOf(7, 1, 1, 3, 1, 1, 1, 2, 1)

    /** Emits [value] to [collector], then aborts the flow that owns the collector. */
    suspend fun <T> emitAbort(collector: FlowCollector<T>, value: T) {
        // The value is delivered first, then the throw stops the upstream flow.
        collector.emit(value)
        // The exception carries this collector so the operator that owns it can recognise its own
        // abort.
        throw AbortFlowException(collector)
    }

    /**
     * Average deviation of the measured run lengths [pattern] from the reference run lengths
     * [modulo], or infinity if a single run deviates too far.
     */
    fun computeDeviation(pattern: IntArray, modulo: IntArray): Float {
        // modulo must be at least as long as pattern; only pattern's indices are read.
        var pSum = 0
        var mSum = 0
        for (x in pattern.indices) {
            pSum += pattern[x]
            mSum += modulo[x]
        }
        // Fewer pixels than reference modules would mean runs under one pixel per module.
        if (pSum < mSum) {
            return Float.POSITIVE_INFINITY
        }
        // Example: START_PATTERN sums to 17; a measured total of 34 gives unit 2.0 and
        // maxDeviation 1.6, so a run of 18 against 8 × 2 = 16 still fits.
        val unit = pSum.toFloat() / mSum
        val maxDeviation = unit * 0.8f
        var deviation = 0.0f
        for (i in pattern.indices) {
            val patternSize = pattern[i]
            val scaledSize = modulo[i] * unit
            val m = patternSize.toFloat()
            val currentDeviation = if ((m > scaledSize)) m - scaledSize else scaledSize - m
            if ((currentDeviation > maxDeviation)) {
                return Float.POSITIVE_INFINITY
            }
            deviation += currentDeviation
        }
        // Divided by total width so the 0.42 threshold in findPatternRange does not depend on
        // scale.
        return deviation / pSum
    }

    /**
     * Finds the first and last rows in which a pattern is found.
     *
     * Scans down from [startRow] five rows at a time until the pattern is found, walks back up to
     * the first matching row, then follows the pattern down until it has been lost for more than
     * 25 rows.
     *
     * @param image     the image of the barcode
     * @param height    the height of the image
     * @param width     the width of the image
     * @param startRow  the row to start looking in
     * @param startCol  the column to start looking in
     * @param pattern   the pattern to find
     * @return          the start and end of the pattern in its first row, then in its last row;
     *                  all null if the pattern spans fewer than ten rows
     */
    fun findEdgePoints(image: BitMatrix, height: Int, width: Int, startRow: Int, startCol: Int, pattern: IntArray): Array<ResultPoint?> {

        val barStart = arrayOfNulls<ResultPoint?>(4)
        var foundBars = false

        // Scratch run-length counters for the pattern search.
        val window = IntArray(pattern.size)
        var rowAdj = startRow

        // Only every fifth row is tried, so a pattern under five rows tall can be skipped.
        while (rowAdj < height) {
            val found = findPatternRange(image, startCol, rowAdj, width, pattern, window)
            if (found != null) {
                var firstOffset: IntArray = found

                // Walk back up to the first row that still matches.
                while (rowAdj > 0) {
                    rowAdj--
                    val nextOffset = findPatternRange(image, startCol, rowAdj, width, pattern, window)
                    if (nextOffset == null) {
                        // Steps back onto the last row that matched, so rowAdj is the topmost
                        // matching row.
                        rowAdj++
                        break
                    }
                    firstOffset = nextOffset
                }

                barStart[0] = ResultPoint(firstOffset[0].toFloat(), rowAdj.toFloat())
                barStart[1] = ResultPoint(firstOffset[1].toFloat(), rowAdj.toFloat())
                foundBars = true
                break
            }

            // Step down a few rows at a time.
            rowAdj += 5
        }
        // If nothing was found, rowAdj is at least height, the span check below fails and all four
        // points stay null.
        var endOfBar = rowAdj + 1
        if (foundBars) {
            // Both points are set just above whenever foundBars is true.
            var lastOffset = intArrayOf(barStart[0]!!.x.toInt(), barStart[1]!!.x.toInt())

            // Follow the pattern down, allowing small drift and short gaps, to find its height.
            var continuousBreaks = 0

            while (endOfBar < height) {
                // Searches from the previous row's start column rather than startCol, so the scan
                // follows the pattern as it drifts.
                val pos = findPatternRange(image, lastOffset[0], endOfBar, width, pattern, window)
                // A match counts only if both edges moved fewer than 5 columns; a larger jump
                // counts as a miss.
                if (pos != null && Math.abs(lastOffset[0] - pos[0]) < 5 && Math.abs(lastOffset[1] - pos[1]) < 5) {
                    continuousBreaks = 0
                    lastOffset = pos
                } else {
                    // Checked before incrementing, so the loop stops at the 27th consecutive miss.
                    if (continuousBreaks > 25) {
                        break
                    }
                    continuousBreaks++
                }
                endOfBar++
            }

            // reset marker to before the unmatchable line
            endOfBar -= (continuousBreaks + 1)
            barStart[2] = ResultPoint(lastOffset[0].toFloat(), endOfBar.toFloat())
            barStart[3] = ResultPoint(lastOffset[1].toFloat(), endOfBar.toFloat())
        }
        // A first-to-last row difference under 10 is discarded, including the corners already
        // found.
        if (endOfBar - rowAdj < 10) {
            barStart.fill(null)
        }
        return barStart
    }

    /**
     * Sliding window search for a pattern along one row.
     *
     * @param image     the image to search in
     * @param col       the column to start at
     * @param row       the row to search along
     * @param width     the width of the image
     * @param pattern   pattern to search for
     * @param counters  scratch array, as long as the pattern, for the run lengths
     * @return          the start and end column of the match, or null if not found.
     */
    fun findPatternRange(image: BitMatrix, col: Int, row: Int, width: Int, pattern: IntArray, counters: IntArray): IntArray? {
        // Fill the window with 0's
        counters.fill(0)
        var colAdj = col
        var attempts = 0

        // Step left over at most three set pixels so the scan starts at the pattern's edge.
        while (image.get(colAdj, row) && colAdj > 0) {
            if ((attempts >= 3)) {
                break
            }
            attempts += 1
            colAdj--
        }
        val len = pattern.size
        // countersIndex is the current position in the pattern.
        var countersIndex = 0
        // Runs alternate starting with set pixels; if the start pixel is unset, counters[0] stays
        // 0.
        var isWhite = false
        var start = colAdj
        while (colAdj < width) {
            if (image.get(colAdj, row) != isWhite) {
                counters[countersIndex] += 1
            } else {
                // All runs are counted and a new colour starts, so the window is complete.
                if (countersIndex == len - 1) {
                    if (computeDeviation(counters, pattern) < 0.42f) {
                        return intArrayOf(start, colAdj)
                    }
                    // The first two runs leave the window, so the match start moves past their
                    // widths; dropping two keeps the set-pixel run first.
                    start += counters[0] + counters[1]

                    // Shift the window left by two runs.
                    System.arraycopy(counters, 2, counters, 0, countersIndex - 1)

                    // Clear the last two to find the start again.
                    counters[countersIndex - 1] = 0
                    counters[countersIndex] = 0
                    // The current pixel then opens run len − 2, the slot freed by the shift.
                    countersIndex--
                } else {
                    countersIndex++
                }
                counters[countersIndex] = 1
                isWhite = !isWhite
            }
            colAdj++
        }
        // A pattern that reaches the right edge has no closing colour change, so it is checked
        // here; colAdj equals width, so the end is the last column.
        if (((countersIndex == len - 1) && (computeDeviation(counters, pattern) < 0.42f))) {
            return intArrayOf(start, colAdj - 1)
        }
        return null
    }

    /**
     * Searches the binary matrix for the start and stop patterns of a barcode.
     *
     * @param image     matrix to search for a pattern
     * @return          list holding the eight corner points, if a start or end corner of the
     *                  start pattern was found
     */
    fun findPatternCandidates(image: BitMatrix): ArrayList<Array<ResultPoint?>> {
        val endRow = image.height
        // An empty image yields an empty list.
        if ((endRow <= 0)) {
            return arrayListOf()
        }
        val lineLength = image.width
        val possibleStarts = arrayListOf<Array<ResultPoint?>>()
        val barCodes = arrayOfNulls<ResultPoint?>(8)

        // First find the start bars.
        val bars = findEdgePoints(image, endRow, lineLength, 0, 0, START_PATTERN)
        // First-row start and end go to slots 0 and 4; last-row start and end go to slots 1 and 5.
        for (i in FIRST_ORDER.indices) {
            barCodes[FIRST_ORDER[i]] = bars[i]
        }

        // Now find the end bars, starting where the start bars end.
        val moduleI = barCodes[4]
        // Without a start pattern, the guard search begins at the top-left corner.
        val moduleX = moduleI?.x?.toInt() ?: 0
        val moduleY = moduleI?.y?.toInt() ?: 0

        // The guard search starts at the row and column where the start pattern ends in its first
        // row.
        val secondBars = findEdgePoints(image, endRow, lineLength, moduleY, moduleX, GUARD_PATTERN)
        for (i in SECOND_ORDER.indices) {
            barCodes[SECOND_ORDER[i]] = secondBars[i]
        }
        // At most one candidate is returned; it needs the start pattern's first-row start or the
        // guard's last-row end.
        if ((barCodes[0] != null || barCodes[3] != null)) {
            possibleStarts.add(barCodes)
        }
        return possibleStarts
    }

    /**
     * Looper.myLooper() is null on a thread without a looper, which gives false.
     */
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    override fun onStart() {}

    override fun onEnd() {}

    /** The classes among the direct supertypes of [current]. */
    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        val supertypes = current.typeConstructor.supertypes
        // Supertypes whose declaration is not a class, such as a type parameter, are dropped.
        return supertypes.asSequence()
            .mapNotNull { it.constructor.declarationDescriptor as? ClassDescriptor }
            .asIterable()
    }

    /** Drops a reply bundle that carries a messenger. */
    override fun then(result: Bundle?): Task<Bundle?> {
        // Only the key's presence matters: such a bundle becomes a null result, and anything else,
        // including null, passes through unchanged.
        return if (result != null && result.containsKey("google.messenger")) {
            Tasks.forResult<Bundle?>(null)
        } else {
            Tasks.forResult(result)
        }
    }

    override fun zza(): Any? = zzph.zzc()
}
