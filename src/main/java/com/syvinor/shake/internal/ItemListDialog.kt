/*
 * Bottom sheet that lists the given items under a title. Picking an item closes the sheet and then
 * passes that item to onItemSelected.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ItemListDialog(
    private val titleResId: Int?,
    private val title: String?,
    private val items: List<BottomSheetItem>,
) : BaseBottomSheet() {

    var onItemSelected: ((BottomSheetItem) -> Unit)? = null

    override fun createContentView(inflater: LayoutInflater): View {
        @SuppressLint("InflateParams")
        val view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_list, null)

        // A title resource takes precedence over the title string, and with neither the title is
        // left blank.
        view.findViewById<TextView>(R.id.shake_sdk_dialog_title)!!.text =
            titleResId?.let { view.context.getString(it) } ?: title ?: ""

        val adapter = BottomSheetAdapter()
        // dismissDialog runs first, so the base dismiss listener is not called on a pick.
        // onItemSelected is read at click time, so it can be set after build.
        adapter.itemClickListener = {
            dismissDialog()
            onItemSelected?.invoke(it)
        }
        adapter.items = items

        view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)!!.also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }

        return view
    }
}
