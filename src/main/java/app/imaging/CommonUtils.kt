/*
 * Gathers unrelated static helpers on the companion of MergedCommonUtils, whose shared instance
 * also acts as a ValueProvider. One group encodes ResourcePath segments into a single string and
 * decodes them back, and the two must stay exact inverses. Another checks or sets Java reflection
 * accessibility on the members behind a reflected callable. A third implements a compact hash
 * table: createTableArray allocates the bucket array, getElement and setElement read and write it
 * whatever its element type, and findIndex walks and unlinks bucket chains through it. The rest
 * are small array, collection, class-loading, signature and coroutine-start helpers.
 */
package app.imaging

import android.content.ComponentCallbacks
import app.callables.CallableImpls
import app.di8.ContextProvider
import app.core.Assertions
import app.core.ValueProvider
import app.coroutines.DeferredHolder
import app.coroutines.FailedResult
import app.coroutines.JobHandle
import app.descriptors.ClassDescriptor
import app.errors.ExceptionUtils
import app.globals.KoinHolder
import app.javareflect.JavaMembers
import app.jvmnames.JvmClassName
import app.names.Name
import app.paths.BasePath
import app.paths.ResourcePath
import app.platform.ClassMapper
import app.reflection.MutableReflectProperty
import app.reflection.ReflectCallable
import app.reflection.ReflectFunction
import app.reflection.ReflectProperty
import app.resolve.DescriptorUtils
import app.scopes.Scope
import app.scoping.ScopedCoroutine
import app.signatures.SignatureUtils
import app.typemapping.DefaultTypeMapping
import app.types.FlexibleType
import app.types.KotlinType
import app.util.iter.CollectionUtils
import app.util.iter.EmptyList
import app.util.iter.EmptyMap
import app.util.iter.ListAddAllKt
import com.google.android.gms.internal.measurement.zzny
import com.google.protobuf.n1_2
import java.io.Closeable
import java.lang.reflect.AccessibleObject
import java.util.Collections
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Merged library helpers; the app's own ones are the CommonUtils object in CommonUtilsObject.kt. */
class MergedCommonUtils : ValueProvider {
    override fun provide(): Any? {
        return zzny.zzb()
    }

    companion object {
        @JvmField
        val instance: MergedCommonUtils = MergedCommonUtils()

        /**
         * The result keeps array's bytes and then other's; copyOf pads with zeros that arraycopy
         * overwrites, so [1,2] plus 3 gives [1,2,3], and neither input is changed.
         */
        @JvmStatic
        fun concatBytes(array: ByteArray, vararg other: Byte): ByteArray {
            val newArray = array.copyOf(array.size + other.size)
            System.arraycopy(other, 0, newArray, array.size, other.size)
            return newArray
        }

        /**
         * A null array counts as empty, so concatLongs(null, 5) returns [5]; otherwise this works
         * like concatBytes.
         */
        @JvmStatic
        fun concatLongs(
            array: LongArray?,
            vararg other: Long
        ): LongArray {
            val safeArray = array ?: longArrayOf()
            val newArray = safeArray.copyOf(safeArray.size + other.size)
            System.arraycopy(other, 0, newArray, safeArray.size, other.size)
            return newArray
        }

        /**
         * A null closeable is ignored. With no pending throwable, a failure from close propagates
         * to the caller; with one, the close failure goes to ExceptionUtils.addSuppressed along
         * with it and is not thrown here.
         */
        @JvmStatic
        fun closeAndSuppress(closeable: Closeable?, throwable: Throwable?) {
            if (closeable == null) return
            if (throwable == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (throwable2: Throwable) {
                    ExceptionUtils.addSuppressed(throwable, throwable2)
                }
            }
        }

        // Segments are separated by \u0001\u0001; \u0001\u0010 stands for NUL and \u0001\u0011 for \u0001.
        @JvmStatic
        fun decodeResourcePath(s: String): ResourcePath {
            var componentStart = 0
            val len = s.length
            // The shortest valid input is the bare terminator pair, so anything under two chars is
            // rejected.
            Assertions.hardAssert(len >= 2, "Invalid path \"%s\"", s)
            if (len == 2) {
                Assertions.hardAssert(!(s[0] != '\u0001' || s[1] != '\u0001'), "Non-empty path \"%s\" had length 2", s)
                return ResourcePath.EMPTY
            }

            val lastEtxPos = s.length - 2
            val segments: MutableList<String> = mutableListOf()
            // Collects the decoded pieces of a segment that contained escapes until that segment's
            // terminator; it is cleared after each such segment.
            val sanitized = StringBuilder()
            while (componentStart < len) {
                val nextEtxPos = s.indexOf('\u0001', componentStart)
                if (nextEtxPos < 0 || nextEtxPos > lastEtxPos) {
                    throw java.lang.IllegalArgumentException("Invalid encoded resource path: \"$s\"")
                }

                var result: String
                val escape = s[nextEtxPos + 1]
                when (escape) {
                    '\u0001' -> {
                        result = s.substring(componentStart, nextEtxPos)
                        // Segments without escapes skip the builder; escaped ones get their last
                        // piece appended and the builder is emptied for the next segment.
                        if (sanitized.isNotEmpty()) {
                            sanitized.append(result)
                            result = sanitized.toString()
                            sanitized.setLength(0)
                        }
                        segments.add(result)
                    }
                    '\u0010' -> {
                        sanitized.append(s, componentStart, nextEtxPos).append('\u0000')
                    }
                    '\u0011' -> {
                        sanitized.append(s, componentStart, nextEtxPos + 1)
                    }
                    else -> {
                        throw java.lang.IllegalArgumentException("Invalid encoded resource path: \"$s\"")
                    }
                }

                componentStart = nextEtxPos + 2
            }

            return if (segments.isEmpty()) {
                ResourcePath.EMPTY
            } else {
                ResourcePath(segments)
            }
        }

        @JvmStatic
        fun encodeResourcePath(path: BasePath): String {
            val sanitized = StringBuilder()
            val size = path.length()
            for (i in 0 until size) {
                if (sanitized.isNotEmpty()) {
                    sanitized.append('\u0001').append('\u0001')
                }

                val segment: String = path.getSegment(i)
                for (element in segment) {
                    when (element) {
                        '\u0000' -> sanitized.append('\u0001').append('\u0010')
                        '\u0001' -> sanitized.append('\u0001').append('\u0011')
                        else -> sanitized.append(element)
                    }
                }
            }

            return sanitized.append('\u0001').append('\u0001').toString()
        }

        // Returns null as soon as one scope cannot list its names.
        @JvmStatic
        fun collectToSet(scopes: Iterable<Scope>): HashSet<Name>? {
            // Names found in several scopes appear once in the HashSet.
            val set = HashSet<Name>()
            for (scope in scopes) {
                val names = scope.names ?: return null
                ListAddAllKt.addAll(names, set)
            }
            return set
        }

        /**
         * A ContextProvider callback supplies its own Koin; any other callback falls back to the
         * global KoinHolder.koin, and error() throws IllegalStateException if that is null.
         */
        @JvmStatic
        fun getKoinInstance(callback: ComponentCallbacks) =
            if (callback is ContextProvider) callback.koin
            else KoinHolder.koin ?: error("KoinApplication has not been started")

        /**
         * True only if every Java member the callable has is accessible; members JavaMembers
         * returns as null pass the != false test. A when takes the first matching branch, so a
         * value that is a MutableReflectProperty also has its setter checked. Functions check
         * their method, the member behind CallableImpls' default caller and their constructor.
         * Other callable kinds throw UnsupportedOperationException.
         */
        @JvmStatic
        fun isAccessible(callable: ReflectCallable<*>): Boolean = when (callable) {
            is MutableReflectProperty<*> -> {
                JavaMembers.fieldOf(callable)?.isAccessible != false &&
                        JavaMembers.getterOf(callable)?.isAccessible != false &&
                        JavaMembers.methodOf(callable.setter)?.isAccessible != false
            }
            is ReflectProperty<*> -> {
                JavaMembers.fieldOf(callable)?.isAccessible != false &&
                        JavaMembers.getterOf(callable)?.isAccessible != false
            }
            is ReflectProperty.Getter<*> -> {
                JavaMembers.fieldOf(callable.property)?.isAccessible != false &&
                        JavaMembers.methodOf(callable)?.isAccessible != false
            }
            is MutableReflectProperty.Setter<*> -> {
                JavaMembers.fieldOf(callable.property)?.isAccessible != false &&
                        JavaMembers.methodOf(callable)?.isAccessible != false
            }
            is ReflectFunction<*> -> {
                JavaMembers.methodOf(callable)?.isAccessible != false &&
                        (CallableImpls.asCallableImpl(callable)?.defaultCaller?.member as? AccessibleObject)
                            ?.isAccessible != false &&
                        JavaMembers.constructorOf(callable)?.isAccessible != false
            }
            else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
        }

        /** Makes this callable accessible via Java reflection (see [java.lang.reflect.AccessibleObject]). */
        @JvmStatic
        fun makeAccessible(callable: ReflectCallable<*>) {
            // Mirrors isAccessible branch by branch: sets isAccessible on each member that exists,
            // skips null ones, and throws for unknown kinds.
            when (callable) {
                is MutableReflectProperty<*> -> {
                    JavaMembers.fieldOf(callable)?.isAccessible = true
                    JavaMembers.getterOf(callable)?.isAccessible = true
                    JavaMembers.methodOf(callable.setter)?.isAccessible = true
                }
                is ReflectProperty<*> -> {
                    JavaMembers.fieldOf(callable)?.isAccessible = true
                    JavaMembers.getterOf(callable)?.isAccessible = true
                }
                is ReflectProperty.Getter<*> -> {
                    JavaMembers.fieldOf(callable.property)?.isAccessible = true
                    JavaMembers.methodOf(callable)?.isAccessible = true
                }
                is MutableReflectProperty.Setter<*> -> {
                    JavaMembers.fieldOf(callable.property)?.isAccessible = true
                    JavaMembers.methodOf(callable)?.isAccessible = true
                }
                is ReflectFunction<*> -> {
                    JavaMembers.methodOf(callable)?.isAccessible = true
                    (CallableImpls.asCallableImpl(callable)?.defaultCaller?.member as? AccessibleObject)
                        ?.isAccessible = true
                    JavaMembers.constructorOf(callable)?.isAccessible = true
                }
                else ->
                    throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
            }
        }

        /**
         * Tests the result of unwrap(), not the type itself, and is true only when that result is
         * a FlexibleType.
         */
        @JvmStatic
        fun isLazyDelegate(kotlinType: KotlinType) = kotlinType.unwrap() is FlexibleType

        @JvmStatic
        fun createDefaultHolder(): DeferredHolder<Any?> = DeferredHolder(null)

        @JvmStatic
        fun createDefaultJob() = JobHandle(null)

        @JvmStatic
        fun interleave(
            s1: String,
            s2: String
        ): String {
            // s1 may be as long as s2 or one char longer; any other difference, including s2 being
            // longer, throws.
            when (s1.length - s2.length) {
                0, 1 -> {}
                else -> throw IllegalArgumentException("Invalid input received")
            }

            val builder = StringBuilder(s1.length + s2.length)
            // Alternates chars starting with s1, so ace and bd give abcde; when s1 is longer, its
            // last char has no partner.
            s1.indices.forEach { i ->
                builder.append(s1[i])
                if (s2.length > i) builder.append(s2[i])
            }

            return builder.toString()
        }

        @JvmStatic
        fun getJvmSignature(
            classDescriptor: ClassDescriptor,
            jvmDescriptor: String
        ): String {
            // Classes that ClassMapper maps to a Java class use that class's internal name; others
            // get one computed with the default type mapping. The descriptor follows a dot, so
            // internal name p/C with f()V gives p/C.f()V.
            val fqNameUnsafe = DescriptorUtils.getFqNameSafe(classDescriptor).toUnsafe()
            val classId = ClassMapper.mapKotlinToJava(fqNameUnsafe)
            val internalName = if (classId != null) {
                JvmClassName.byClassId(classId).internalName
            } else {
                SignatureUtils.computeInternalName(classDescriptor, DefaultTypeMapping.INSTANCE)
            }

            return "$internalName.$jvmDescriptor"
        }

        // Runs the block in place and returns its final state, or COROUTINE_SUSPENDED while it is not done.
        @JvmStatic
        fun runUndispatched(
            completion: ScopedCoroutine<*>,
            receiver: ScopedCoroutine<*>,
            block: (ScopedCoroutine<*>, ScopedCoroutine<*>) -> Any?
        ): Any? {
            // The block gets receiver first and completion second; a throw becomes a FailedResult,
            // so it passes through makeCompletingOnce like a normal result.
            val result = try {
                block.invoke(receiver, completion)
            } catch (e: Throwable) {
                FailedResult(false, e)
            }
            // Stays COROUTINE_SUSPENDED if the block suspended or if makeCompletingOnce returns
            // n1_2.b.
            var state: Any? = COROUTINE_SUSPENDED
            if (result !== COROUTINE_SUSPENDED) {
                val finalState = completion.makeCompletingOnce(result)
                if (finalState !== n1_2.b) {
                    // A failed final state is rethrown as its cause instead of being returned;
                    // other final states pass through n1_2.f.
                    if (finalState is FailedResult) {
                        throw finalState.cause
                    }
                    state = n1_2.f(finalState)
                }
            }
            return state
        }

        /**
         * Reads bucket values as unsigned, so a byte stored as -1 comes back as 255 and a short -1
         * as 65535; an array that is neither byte nor short is cast to IntArray, which throws
         * ClassCastException for other types.
         */
        @JvmStatic
        fun getElement(index: Int, array: Any?): Int = when (array) {
            is ByteArray -> array[index].toInt() and 0xff
            is ShortArray -> array[index].toInt() and 0xffff
            else -> (array as IntArray)[index]
        }

        @JvmStatic
        fun setElement(
            array: Any?,
            index: Int,
            value: Int
        ) {
            // Narrows value to the element type, keeping only the low 8 or 16 bits, so 256 stores
            // 0 in a ByteArray; getElement reverses this for values that fit.
            when (array) {
                is ByteArray -> array[index] = value.toByte()
                is ShortArray -> array[index] = value.toShort()
                else -> (array as IntArray)[index] = value
            }
        }

        // Uses the smallest element type that can hold every index of the table.
        @JvmStatic
        fun createTableArray(length: Int): Any = when {
            // Rejects lengths that are not a power of two in [2, 2^30], such as 1 or 6; 2 to 256
            // buckets give a ByteArray, 512 to 65536 a ShortArray and larger lengths an IntArray.
            length < 2 || length > 1 shl 30 || Integer.highestOneBit(length) != length -> throw IllegalArgumentException(
                "must be power of 2 between 2^1 and 2^30: $length"
            )
            length <= 1 shl 8 -> ByteArray(length)
            length <= 1 shl 16 -> ShortArray(length)
            else -> IntArray(length)
        }

        // Unlinks the matching entry from its bucket chain and returns its index, or -1 if there is none.
        @JvmStatic
        fun findIndex(
            forKey: Any?,
            forValue: Any?,
            hashTableMask: Int,
            hashTable: Any?,
            entryNext: IntArray,
            keys: Array<Any?>,
            values: Array<Any?>?
        ): Int {
            // Bucket values and chain links hold 1-based entry indices, with 0 meaning empty
            // bucket or end of chain, so an index must fit inside hashTableMask.
            val hash = KoinHolder.smearedHash(forKey)
            val tableIndex = hash and hashTableMask
            var nextIndex = getElement(tableIndex, hashTable)
            if (nextIndex == 0) {
                return -1
            }
            // Each entryNext value holds the entry's high hash bits outside the mask and its next
            // link inside it; comparing these prefixes first avoids key comparisons that cannot
            // match. With mask 7 and hash 0x2B, the bucket is 3 and the prefix 0x28.
            val hashPrefix = hash and hashTableMask.inv()
            var lastIndex = -1
            while (true) {
                val entryIndex = nextIndex - 1
                val entryHash = entryNext[entryIndex]
                // When values is null, only keys are compared.
                if ((entryHash and hashTableMask.inv()) == hashPrefix &&
                    EqualityUtils.equal(forKey, keys[entryIndex]) &&
                    (values == null || EqualityUtils.equal(forValue, values[entryIndex]))) {
                    // To unlink, the bucket head or the previous entry's link takes this entry's
                    // next link; the previous entry keeps its own hash prefix bits.
                    val newNext = entryHash and hashTableMask
                    if (lastIndex == -1) {
                        setElement(hashTable, tableIndex, newNext)
                    } else {
                        entryNext[lastIndex] = (newNext and hashTableMask) or (entryNext[lastIndex] and hashTableMask.inv())
                    }
                    return entryIndex
                }
                nextIndex = entryHash and hashTableMask
                if (nextIndex == 0) {
                    return -1
                }
                lastIndex = entryIndex
            }
        }

        @JvmStatic
        fun collectionsUnmodifiableMapCompat(
            original: Map<*, *>
        ) : Map<*, *> = when (original.size) {
            // Zero and one entries use the shared empty map or a singleton map; larger maps are
            // copied into a LinkedHashMap first, so iteration order is kept and later changes to
            // original do not show through.
            0 -> EmptyMap.INSTANCE
            1 -> CollectionUtils.first(original.entries).let {
                Collections.singletonMap(it.key, it.value)
            }
            else -> Collections.unmodifiableMap(LinkedHashMap(original))
        }

        @JvmStatic
        fun collectionsUnmodifiableListCompat(
            original: ArrayList<*>
        ): List<*> = when(original.size) {
            // Same size split as the map version; larger lists are copied, so the result does not
            // follow later changes to original.
            0 -> EmptyList.INSTANCE
            1 -> Collections.singletonList(CollectionUtils.firstOfList(original))
            else -> Collections.unmodifiableList(ArrayList(original))
        }

        @JvmStatic
        fun loadClassOrNull(classLoader: java.lang.ClassLoader, fqName: String): Class<*>? {
            return try {
                // initialize is false, so the class's static initializer is not run here; only
                // ClassNotFoundException becomes null, and other loading errors propagate.
                Class.forName(fqName, false, classLoader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        @JvmStatic
        fun getBoxedType(javaType: Class<*>): Class<*> {
            // Each primitive class, void included, maps to its wrapper class; any other class,
            // wrappers included, is returned unchanged.
            return when {
                javaType === Int::class.javaPrimitiveType -> Int::class.javaObjectType
                javaType === Float::class.javaPrimitiveType -> Float::class.javaObjectType
                javaType === Byte::class.javaPrimitiveType -> Byte::class.javaObjectType
                javaType === Double::class.javaPrimitiveType -> Double::class.javaObjectType
                javaType === Long::class.javaPrimitiveType -> Long::class.javaObjectType
                javaType === Char::class.javaPrimitiveType -> Char::class.javaObjectType
                javaType === Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
                javaType === Short::class.javaPrimitiveType -> Short::class.javaObjectType
                javaType === Void.TYPE -> Void::class.java
                else -> javaType
            }
        }
    }
}
