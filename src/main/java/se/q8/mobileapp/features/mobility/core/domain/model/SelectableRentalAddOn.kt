/*
 * Wraps a RentalAddOn with a Compose-observable selection flag, so UI that reads isSelected
 * recomposes when toggle flips it. The flag starts from the add-on's preselected value, and id,
 * name and price are forwarded from the wrapped add-on. The parcel holds the add-on followed by
 * the current flag. The creator rebuilds the wrapper and then overwrites the flag.
 */
package se.q8.mobileapp.features.mobility.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.ParcelCompat
import rental.AddOnItem
import app.rental.RentalAddOn2

@Stable
class SelectableRentalAddOn(
    val addOn: RentalAddOn
) : Parcelable, AddOnItem, RentalAddOn2 {
    /**
     * Mutable Compose state that toggle is the only public member to change. Equality and hash
     * read its current value, so toggling changes both.
     */
    private val selectedState = mutableStateOf(addOn.preselected)
    val isSelected by selectedState

    fun toggle() {
        selectedState.value = !selectedState.value
    }

    override val id: Int
        get() = addOn.id
    override val name: String
        get() = addOn.name
    override val price: Price?
        get() = addOn.price

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectableRentalAddOn) return false

        if (addOn != other.addOn) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = addOn.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectableRentalAddOn(addOn=$addOn, selected=$isSelected)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(addOn, flags)
        ParcelCompat.writeBoolean(parcel, isSelected)
    }

    class SelectableRentalAddOnCreator : Parcelable.Creator<SelectableRentalAddOn> {
        override fun createFromParcel(parcel: Parcel): SelectableRentalAddOn {
            val addon = ParcelCompat.readParcelable(
                parcel,
                RentalAddOn::class.java.classLoader,
                RentalAddOn::class.java
            ) ?: error("Cannot read RentalAddOn!")
            val selectable = SelectableRentalAddOn(addon)
            val selected = ParcelCompat.readBoolean(parcel)
            // The constructor always starts from preselected, so the parceled choice must be
            // applied afterwards. For example, an add-on preselected true but toggled off is
            // written as false and is restored as false here.
            selectable.selectedState.value = selected
            return selectable
        }

        override fun newArray(size: Int) = arrayOfNulls<SelectableRentalAddOn?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: SelectableRentalAddOnCreator = SelectableRentalAddOnCreator()
    }
}
