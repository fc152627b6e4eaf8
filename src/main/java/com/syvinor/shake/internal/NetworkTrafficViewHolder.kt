/*
 * Binds a network-traffic row from its StatusItem: title, status code, colour, text size and click
 * action.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.setSafeClickListener

internal class NetworkTrafficViewHolder(itemView: View, private val context: Context) :
    ThemedViewHolder(itemView) {
    /**
     * Must be assigned before bind(), or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var component: StatusItem
    private val contentView: TextView =
        itemView.findViewById<TextView>(R.id.shake_sdk_network_traffic_content)!!
    private val statusCodeView: TextView =
        itemView.findViewById<TextView>(R.id.shake_sdk_network_traffic_status_code)!!

    override fun bind() {
        // The lambda reads component when the click happens, so it calls whichever item is
        // assigned at that moment.
        itemView.setSafeClickListener {
            component.onPressed()
        }

        contentView.text = component.title
        statusCodeView.text = component.statusCode
        // priority is used as a colour resource id for both texts.
        contentView.setTextColor(ContextCompat.getColor(context, component.priority))
        statusCodeView.setTextColor(ContextCompat.getColor(context, component.priority))
        // weight is applied as a size in sp, for example 14f gives 14sp.
        statusCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, component.weight)
    }
}
