/*
 * Independent top-level helpers that share no state: structural equality and bounds checks,
 * coroutine construction, recursive walks over entry trees, a6 node trees and nested zi boxes,
 * numeric utilities, and mappers from network and API models to app models. createBlockScope
 * builds on createCoroutineUnintercepted, estimateNodeSize falls back to estimateLeafSize, and
 * each walker recurses into nested items.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalUnsignedTypes::class)

package app.imaging

import ai.b0_2
import ai.h0_2

import com.google.android.gms.internal.measurement.zzns
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.impl.responses.Customer

import account.MarketingConsents

import java.io.FileNotFoundException
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.roundToLong

import okhttp3.Request

import app.core.x1_2
import app.core.z_2

import retrofit2.Invocation

import se.q8.mobileapp.features.account.data.network.ConsentsEntity
import se.q8.mobileapp.features.stations.domain.model.Station

import verification.VerificationInfo

/** Penalty for runs of five or more equal cells along rows or columns of [grid]. */
fun computeRunPenalty(grid: k9.b_2, isColumn: Boolean): Int {
    val length: Int
    val innerLength: Int
    // Each outer index is scanned on its own, so a run never continues from one line into the
    // next.
    if (isColumn) {
        length = grid.c
        innerLength = grid.b
    } else {
        length = grid.b
        innerLength = grid.c
    }
    var agg = 0
    for (i in 0 until length) {
        var run_length = 0
        var prev: Byte = -1

        for (j in 0 until innerLength) {
            val bit = if (isColumn) grid.a[i][j] else grid.a[j][i]
            if (bit == prev) {
                run_length++
            } else {
                // A finished run of n ≥ 5 equal cells adds n - 2, so five cells add 3 and seven
                // add 5.
                if (run_length >= 5) {
                    agg += run_length - 5 + 3
                }
                run_length = 1
                prev = bit
            }
        }
        // The final run of a line meets no differing cell, so it is scored here after the inner
        // loop.
        if (run_length >= 5) {
            agg += run_length - 5 + 3
        }
    }

    return agg
}

/** Merged library helpers; the app's own ones are the CommonUtils2 object in CommonUtils2Object.kt. */
class MergedCommonUtils2 : x1_2, ComponentFactory<Any> {

    /**
     * Forwards the container to the analytics connector registrar's component lambda and returns
     * its result.
     */
    override fun create(container: ComponentContainer): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun zza(): Any {
        val list = z_2.a
        return zzns.zzd()
    }

    companion object {
        @JvmField
        val instance: MergedCommonUtils2 = MergedCommonUtils2()

        @JvmField
        val secondInstance: MergedCommonUtils2 = MergedCommonUtils2()
    }
}

/**
 * An empty operand returns the other one unchanged, so ke.k_2 is built only when both hold
 * content.
 */
fun concatenate(first: ke.h, second: ke.h): ke.h {
    return if (first.isEmpty()) second else if (second.isEmpty()) first else ke.k_2(
        first,
        second
    )
}

/**
 * Two nulls or one reference are equal; one null or different sizes are not. Elements then compare
 * by identity, by content for arrays of the same kind, or by equals.
 */
fun deepEquals(a1: Array<out Any?>?, a2: Array<out Any?>?): Boolean {
    if (a1 === a2) return true
    if (a1 == null || a2 == null || a1.size != a2.size) return false

    for (index in a1.indices) {
        val o1 = a1[index]
        val o2 = a2[index]
        if (o1 === o2) continue // If same object, contents are equal
        // If either is null, they are not equal
        if (o1 == null || o2 == null) return false

        // An IntArray against a LongArray matches no pair and falls to equals, which for arrays is
        // identity, so the result is false.
        when {
            o1 is Array<*> && o2 is Array<*> -> if (!deepEquals(
                o1, o2
            )
            ) return false
            o1 is ByteArray && o2 is ByteArray -> if (!o1.contentEquals(o2)) return false
            o1 is ShortArray && o2 is ShortArray -> if (!o1.contentEquals(o2)) return false
            o1 is IntArray && o2 is IntArray -> if (!o1.contentEquals(o2)) return false
            o1 is LongArray && o2 is LongArray -> if (!o1.contentEquals(o2)) return false
            o1 is FloatArray && o2 is FloatArray -> if (!o1.contentEquals(o2)) return false
            o1 is DoubleArray && o2 is DoubleArray -> if (!o1.contentEquals(o2)) return false
            o1 is CharArray && o2 is CharArray -> if (!o1.contentEquals(o2)) return false
            o1 is BooleanArray && o2 is BooleanArray -> if (!o1.contentEquals(o2)) return false
            o1 is UByteArray && o2 is UByteArray -> if (!o1.contentEquals(o2)) return false
            o1 is UShortArray && o2 is UShortArray -> if (!o1.contentEquals(o2)) return false
            o1 is UIntArray && o2 is UIntArray -> if (!o1.contentEquals(o2)) return false
            o1 is ULongArray && o2 is ULongArray -> if (!o1.contentEquals(o2)) return false
            // Other objects are compared with equals
            else -> if (o1 != o2) return false
        }
    }

    return true
}

/**
 * toIndex is exclusive: a value equal to size passes, and size + 1 throws.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

/**
 * A block that is a BaseContinuationImpl creates the continuation itself. Other function objects
 * go through ld.b_2 or ld.c_2, chosen by whether completion's context is the EmptyCoroutineContext
 * singleton.
 */
fun <R, T> createCoroutineUnintercepted(
    block: Function2<R, Continuation<T>, Any?>,
    receiver: R,
    completion: Continuation<T>,
): Continuation<Unit> {
    return when (block) {
        is BaseContinuationImpl -> block.create(receiver, completion)
        else -> {
            val context = completion.context;
            if (context === EmptyCoroutineContext) {
                ld.b_2(block, receiver, completion)
            } else {
                ld.c_2(completion, context, block, receiver)
            }
        }
    }
}

fun deleteRecursively(c: o.c_2, file: b0_2) {
    val files: List<b0_2> = try {
        c.g(file)
    } catch (ignored: FileNotFoundException) {
        return
    }

    // Only the first IOException is kept; the remaining children are still processed and that
    // exception is rethrown at the end.
    var thrownException: IOException? = null
    for (child in files) {
        try {
            if (c.h(child).b) {
                deleteRecursively(c, child)
            }
            c.d(child)
        } catch (e: IOException) {
            if (thrownException == null) thrownException = e
        }
    }
    if (thrownException != null) throw thrownException
}

/**
 * Two nulls are equal through the identity check, and a null a is never equal to a non-null b.
 */
fun equalsNullable(a: Any?, b: Any?): Boolean {
    return a === b || a != null && a == b
}

/**
 * Value sizes are 8 for a6.f_2 and a6.l_2, 4 for a6.a_2, and 2 plus the length for a6.s_2. When
 * node.a is non-empty, 24 plus its own estimate is added. Example: an a6.s_2 holding "abc" whose a
 * is an a6.a_2 with an empty a gives 4 + 24 + 5 = 33.
 */
fun estimateLeafSize(node: a6.k_2<*>): Long {
    val valueSize: kotlin.Long = when (node) {
        is a6.f_2, is a6.l_2 -> 8L
        is a6.a_2 -> 4L
        is a6.s_2 -> {
            val string: String = node.getValue() as kotlin.String;
            2 + string.length.toLong()
        }
        else -> throw IllegalArgumentException("Unknown leaf node type: ${node.javaClass}");
    }

    if (!node.a.isEmpty()) {
        return estimateLeafSize(node.a as a6.k_2<*>) + (24 /*overhead*/ + valueSize)
    } else {
        return valueSize
    }
}

/**
 * Empty nodes count 4. A non-leaf node starts at 1 and adds, for each child, the key length plus 4
 * plus the child's estimate, then 12 plus the leaf estimate of a non-empty S(). One child keyed
 * "ab" holding an empty node gives 1 + 2 + 4 + 4 = 11.
 */
fun estimateNodeSize(node: a6.n_2): Long {
    if (node.isEmpty()) {
        return 4L
    }

    if (node.J0()) {
        return estimateLeafSize(node as a6.k_2<*>)
    } else {
        w5.k_2.b("Unexpected node type: ${node.javaClass}", node is a6.c_2);
        var sum: Long = 1

        for (child in node) {
            val keyString: String = child.a.a
            sum = sum + keyString.length + 4L + estimateNodeSize(child.b)
        }
        if (!node.S().isEmpty()) {
            sum = sum + 12L + estimateLeafSize(node.S() as a6.k_2<*>)
        }
        return sum
    }
}

/**
 * Returns the byte offset of [isoBox] within [container], searching nested
 * containers as well, starting from [offset]; -1 if the box is not found.
 */
fun offsetOf(container: zi.e_2, isoBox: zi.g_2, offset: Long): Long {
    var offset = offset
    // offset sums the sizes of the boxes passed so far. A nested container is searched from 0 and
    // a hit is added to its start. For example, a target after boxes of 8 and 16, starting from
    // offset 0, returns 24.
    for (box in container.boxes) {
        if (box === isoBox) {
            return offset
        }
        if (box is zi.e_2) {
            val found: Long = offsetOf(box, isoBox, 0)
            if (found >= 0) {
                return offset + found
            }
            offset += box.size
        } else {
            offset += box.size
        }
    }
    // didn't find it!
    return -1
}

fun getCoroutineSuspended() {
   val suspended = COROUTINE_SUSPENDED;
}

/**
 * Only a ContinuationImpl is intercepted, and it falls back to itself when that gives null; other
 * continuations pass through unchanged.
 */
fun <T> intercepted(c: Continuation<T>): Continuation<T> {
    return if (c is ContinuationImpl) c.intercepted()
        ?: c else c
}

/**
 * The scope is both receiver and completion, and the continuation built for it is stored in
 * scope.d.
 */
fun <T> createBlockScope(block: Function2<Any?, Continuation<Unit>, Any?>): hg.i_2<T> {
    val scope = hg.i_2<T>();
    scope.d = createCoroutineUnintercepted(block, scope, scope);
    return scope;
}

/**
 * Gives 0 at the equator and about 0.881 at 45 degrees, growing without bound as the latitude
 * nears ±π/2.
 */
fun mercatorY(latRad: Double): Double {
    return kotlin.math.ln(kotlin.math.tan(PI / 4 + latRad / 2))
}

/**
 * Empty nodes count 0 and leaf nodes 1; any other node sums the counts of each child's b.
 */
fun countLeaves(node: a6.n_2): Int {
    if (node.isEmpty()) return 0

    if (node.J0()) {
        return 1
    }

    w5.k_2.b("Unexpected node type: ${node.javaClass}", node is a6.c_2);
    var leaves = 0;
    node.forEach { child -> leaves += countLeaves(child.b) }

    return leaves;
}

/** Index of the first entry in the lookup table that is not below [value] + 1. */
fun binarySearchIndex(binary: h0_2, value: Int): Int {
    // The search is for value + 1, so value 4 in [2, 5, 9] returns 1, while value 5 looks for 6
    // and returns insertion point 2. binary.f must be sorted ascending and at least binary.e.size
    // long.
    val v = value + 1;
    val lookup: IntArray = binary.f;
    var low = 0;
    var high: Int = binary.e.size - 1;

    while (low <= high) {
        // Unsigned shift keeps the midpoint correct when low + high overflows.
        val mid = (low + high) ushr 1;

        val v_int = lookup[mid];
        when {
            v_int < v -> low = mid + 1;
            v_int > v -> high = mid - 1;
            else -> return mid; // key found
        }
    }
    return low; // key not found: insertion point
}

/**
 * Arguments are positional, so their order must match the MarketingConsents constructor.
 */
fun ConsentsEntity.toMarketingConsents(): MarketingConsents {
    return MarketingConsents(
        marketing.phone,
        marketing.email,
        marketing.physical,
        marketing.push,
        marketing.partners,
        marketing.socialMedia
    )
}

/**
 * A null phone number becomes an empty string, and the last flag is true only for ACCEPTED.
 */
fun Customer.toVerificationInfo(): VerificationInfo {
    identityVerificationStatus
    return VerificationInfo(
        id,
        hasDriversLicense(),
        isLicenseVerified,
        phoneNumber.orEmpty(),
        isVerified,
        identityVerificationStatus == IdentityVerificationStatus.ACCEPTED
    )
}

/**
 * Null elements throw NullPointerException and duplicates throw IllegalArgumentException. The
 * result is a read-only view of a new HashSet, so iteration order need not follow the array.
 */
fun Array<*>.toUnmodifiableSet(): Set<*> {
    val arraySet = HashSet<Any?>(size)
    for (element in this) {
        Objects.requireNonNull(element)
        if (!arraySet.add(element)) {
            throw IllegalArgumentException("duplicate element: $element")
        }
    }
    return Collections.unmodifiableSet(arraySet)
}
