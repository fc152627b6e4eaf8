/*
 * Turns the history list's component items into row views. At creation, each view type constant
 * picks a layout and a view holder. At binding, the same constant decides which item class the row
 * is cast to before the holder draws it. An item's type must match its holder, since both steps
 * rely on it. An unknown type throws at creation, and a mismatched item throws when its cast fails
 * during binding.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class HistoryAdapter : ComponentAdapterBase() {

    /**
     * Inflates the layout for the given type without attaching it to the parent, since
     * RecyclerView attaches it itself; any type outside the eight constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADING -> HeadingViewHolder(inflater.inflate(R.layout.shake_sdk_component_heading, parent, false))
            TYPE_SYSTEM_EVENT -> SystemEventViewHolder(inflater.inflate(R.layout.shake_sdk_component_system_events, parent, false))
            TYPE_CONSOLE_LOG -> ConsoleLogViewHolder(inflater.inflate(R.layout.shake_sdk_component_console_logs, parent, false))
            TYPE_LOG -> LogViewHolder(inflater.inflate(R.layout.shake_sdk_component_custom_logs, parent, false))
            TYPE_USER -> UserViewHolder(inflater.inflate(R.layout.shake_sdk_component_user_view, parent, false))
            TYPE_USER_ACTION -> UserActionViewHolder(inflater.inflate(R.layout.shake_sdk_component_user_actions, parent, false))
            // Only the network traffic holder also receives the parent's context.
            TYPE_NETWORK_TRAFFIC -> NetworkTrafficViewHolder(inflater.inflate(R.layout.shake_sdk_component_network_traffic, parent, false), parent.context)
            TYPE_NOTIFICATION -> NotificationsViewHolder(inflater.inflate(R.layout.shake_sdk_component_notifications, parent, false))
            else -> throw RuntimeException("Component not found")
        }
    }

    /**
     * The type is read from the holder, where it was fixed at creation, so the holder cast always
     * matches the class built above; the item at the position is cast to the model class paired
     * with that type, and any other class there throws ClassCastException.
     */
    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_HEADING -> (holder as HeadingViewHolder).apply {
                component = getItem(position) as HeadingComponent
                bind()
            }

            TYPE_SYSTEM_EVENT -> (holder as SystemEventViewHolder).apply {
                component = getItem(position) as ActionListItem
                bind()
            }

            TYPE_CONSOLE_LOG -> (holder as ConsoleLogViewHolder).apply {
                component = getItem(position) as ButtonListItem
                bind()
            }

            TYPE_LOG -> (holder as LogViewHolder).apply {
                component = getItem(position) as ActionRow
                bind()
            }

            TYPE_USER -> (holder as UserViewHolder).apply {
                component = getItem(position) as ButtonItem
                bind()
            }

            TYPE_USER_ACTION -> (holder as UserActionViewHolder).apply {
                component = getItem(position) as ActionMessageItem
                bind()
            }

            TYPE_NETWORK_TRAFFIC -> (holder as NetworkTrafficViewHolder).apply {
                component = getItem(position) as StatusItem
                bind()
            }

            TYPE_NOTIFICATION -> (holder as NotificationsViewHolder).apply {
                component = getItem(position) as NotificationComponent
                bind()
            }
        }
    }

    /**
     * The values are not in order; each must stay distinct, because the when branches tell types
     * apart by value alone, and HeadingComponent passes TYPE_HEADING as its type.
     */
    companion object {
        const val TYPE_SYSTEM_EVENT = 19
        const val TYPE_USER_ACTION = 17
        const val TYPE_LOG = 21
        const val TYPE_CONSOLE_LOG = 22
        const val TYPE_USER = 23
        const val TYPE_NETWORK_TRAFFIC = 18
        const val TYPE_NOTIFICATION = 20
        const val TYPE_HEADING = 11
    }
}
