/*
 * Lets an object travel through a Parcel by id: the referent stays in the process-wide references
 * map and only its integer key is written, so a handle rebuilt by createFromParcel resolves
 * through get() within the same process. After storeWeak swaps in a WeakReference, get() returns
 * null once the referent is collected.
 */
package app.tracking

import android.os.Parcel
import android.os.Parcelable
import java.lang.ref.WeakReference

class TrackedReference<ReferenceType>(
    var uniqueId: Int
) : Parcelable {
    constructor() : this(-1)

    /**
     * Keys the referent by this handle's identity hash; wrapping another TrackedReference fails
     * check().
     */
    constructor(reference: ReferenceType) : this() {
        check(reference !is TrackedReference<*>)
        uniqueId = System.identityHashCode(this)
        references[uniqueId] = reference
    }

    fun get(): ReferenceType? {
        val stored = references[uniqueId]
        val reference = if (stored is WeakReference<*>) stored.get() else stored
        @Suppress("UNCHECKED_CAST")
        return reference as ReferenceType?
    }

    fun storeWeak() {
        val reference = get()
        if (reference != null) {
            references[uniqueId] = WeakReference(reference)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(uniqueId)
    }

    /**
     * Equality and hashing use only the id, so a handle read from a Parcel equals the one that was
     * written.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackedReference<*>) return false
        return uniqueId == other.uniqueId
    }

    override fun hashCode(): Int {
        return uniqueId.hashCode()
    }

    override fun toString(): String {
        return "TrackedReference(uniqueID=$uniqueId)"
    }

    companion object {
        @JvmField
        val references = HashMap<Int, Any?>()

        @JvmField
        val CREATOR: Parcelable.Creator<TrackedReference<*>> = object : Parcelable.Creator<TrackedReference<*>> {
            override fun createFromParcel(parcel: Parcel): TrackedReference<*> {
                return TrackedReference<Any?>(parcel.readInt())
            }

            override fun newArray(size: Int): Array<TrackedReference<*>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
