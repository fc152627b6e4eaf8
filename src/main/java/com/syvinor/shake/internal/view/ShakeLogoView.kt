/*
 * A branded logo view that inflates its layout into itself and opens a link when tapped. Every
 * constructor calls setupView, so the view is set up the same way whether it is created in code or
 * from XML.
 */
package com.syvinor.shake.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ActivityUtils
import com.syvinor.shake.internal.utils.setSafeClickListener

class ShakeLogoView : FrameLayout {

    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView(context)
    }

    private fun setupView(context: Context) {
        // Inflating with this view as parent attaches the layout, so root is this view and the
        // lookups below search its children.
        val root = View.inflate(context, R.layout.shake_sdk_component_logo, this)

        val root_view = root.findViewById<View>(R.id.shake_sdk_view_root)!!
        // A tap opens the logo link string through openUrl, which shows a toast if no browser can
        // handle it.
        root_view.setSafeClickListener { ActivityUtils.openUrl(context, context.getString(R.string.shake_sdk_logo_link)) }

        val logo = root.findViewById<TextView>(R.id.shake_sdk_text_logo)!!
        // getText keeps any styling in the string resource, which getString would drop.
        logo.text = logo.context.getText(R.string.shake_sdk_logo_text)
    }
}
