/*
 * Maps each TaggedValue's value to one holder type when rows are created. On bind, it casts the
 * item to the component class that holder expects, sets it and calls bind. A row's value and its
 * class must agree: a value with no holder throws in onCreateViewHolder, and a mismatched class
 * throws ClassCastException on bind.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

/** The home screen's rows: heading, subtitle, panel, pending and sent tickets, logo. */
internal class ListItemAdapter : ComponentAdapterBase() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> TextViewHolder(inflater.inflate(R.layout.shake_sdk_component_text, parent, false))
            11 -> HeadingViewHolder(inflater.inflate(R.layout.shake_sdk_component_heading, parent, false))
            9 -> PanelViewHolder(inflater.inflate(R.layout.shake_sdk_component_panel, parent, false))
            10 -> TicketViewHolder(inflater.inflate(R.layout.shake_sdk_component_ticket, parent, false))
            // Values 10 and 8 use the same ticket layout but bind different component classes.
            8 -> TicketViewHolder2(inflater.inflate(R.layout.shake_sdk_component_ticket, parent, false))
            3 -> LogoViewHolder(inflater.inflate(R.layout.shake_sdk_component_logo, parent, false))
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TextViewHolder -> holder.component = item as TitleItem
            is HeadingViewHolder -> holder.component = item as HeadingComponent
            is PanelViewHolder -> holder.component = item as ItemsListItem
            is TicketViewHolder -> holder.component = item as TitledTimeItem
            is TicketViewHolder2 -> holder.component = item as TicketListItem
            is LogoViewHolder -> holder.component = item as ButtonItem2
        }
        // bind must come after the assignment above: HeadingViewHolder, for one, reads its
        // lateinit component inside bind.
        holder.bind()
    }
}
