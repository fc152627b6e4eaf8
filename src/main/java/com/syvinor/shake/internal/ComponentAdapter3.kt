/*
 * Maps integer view types to component layouts and holders, then binds each list item to the
 * holder of its type. Creation inflates one of eight layouts (types 0 to 6 and 11) and throws for
 * any other type. Binding reads the holder's view type, casts the holder and the item at that
 * position to the matching pair, sets the item as the holder's component and calls bind. The
 * payload overload lets a file list refresh only its files, and an empty payload list falls back
 * to the base full bind.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter3 : ComponentAdapterBase() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The type chosen here must agree with the casts in onBindViewHolder: a type 4 holder is
        // later given a FilesListItem, so an item of another class at that type fails with
        // ClassCastException.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_text,
                    parent,
                    false
                )
                TextViewHolder(view)
            }

            1 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_input,
                    parent,
                    false
                )
                InputViewHolder(view)
            }

            2 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_picker,
                    parent,
                    false
                )
                PickerViewHolder(view)
            }

            3 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_logo,
                    parent,
                    false
                )
                LogoViewHolder(view)
            }

            4 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_files,
                    parent,
                    false
                )
                FileListViewHolder(view)
            }

            5 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_input_validation,
                    parent,
                    false
                )
                InputErrorViewHolder(view)
            }

            6 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_option,
                    parent,
                    false
                )
                OptionViewHolder(view)
            }

            // Types 7 to 10 have no branch, so an item reporting one of them reaches else and
            // throws RuntimeException.
            11 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_heading,
                    parent,
                    false
                )
                HeadingViewHolder(view)
            }

            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder.getItemViewType()) {
            0 -> {
                val textVH = holder as TextViewHolder
                // The component is set before bind is called, so that bind runs with the item at
                // this position.
                textVH.component = getItem(position) as TitleItem
                holder.bind()
            }

            1 -> {
                val inputVH = holder as InputViewHolder
                inputVH.component = getItem(position) as ListItemOptions
                holder.bind()
            }

            2 -> {
                val pickerVH = holder as PickerViewHolder
                pickerVH.component = getItem(position) as PickerItem
                holder.bind()
            }

            3 -> {
                val logoVH = holder as LogoViewHolder
                logoVH.component = getItem(position) as ButtonItem2
                logoVH.bind()
            }

            4 -> {
                val fileListVH = holder as FileListViewHolder
                fileListVH.component = getItem(position) as FilesListItem
                fileListVH.bind()
            }

            5 -> {
                val headerVH = holder as InputErrorViewHolder
                headerVH.component = getItem(position) as HeaderItem
                headerVH.bind()
            }

            6 -> {
                val buttonVH = holder as OptionViewHolder
                buttonVH.component = getItem(position) as ActionItem
                buttonVH.bind()
            }

            11 -> {
                val headingVH = holder as HeadingViewHolder
                headingVH.component = getItem(position) as HeadingComponent
                headingVH.bind()
            }
        }
    }

    /**
     * Handles payloads for the files component: only the new file list is bound.
     */
    override fun onBindViewHolder(
        holder: ThemedViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            // No payloads, perform a full bind
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Non-empty payloads are acted on only for type 4 holders, and other types are not rebound
        // on this path.
        if (holder.getItemViewType() == 4) {
            // Only the first payload is read. ComponentDiffCallback returns newItem.items for a
            // FilesListItem change, which is the list this cast expects, and a non-List payload
            // gives null and skips the update.
            val list = payloads[0] as? List<*>

            // Keep only the file entries of the payload
            val files = list
                ?.filterIsInstance<KeyedItem>()

            // For example, the payload [fileA, "x", fileB], where fileA and fileB are KeyedItem,
            // leaves two entries for submitFiles, and the rest of the holder is not rebound.
            files?.let {
                (holder as FileListViewHolder).submitFiles(it)
            }
        }
    }
}
