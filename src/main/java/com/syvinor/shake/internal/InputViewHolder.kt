/*
 * Binds a ListItemOptions to a titled text field, then reports validity through onToggled and
 * colours the field border to match. Validity is checked only in bind and on focus changes. Each
 * text change is forwarded to onTextChanged without a new check. Three border drawables are built
 * once per holder from the theme. A failing check always shows the error border, whatever the
 * focus. A passing check shows the focused or the normal border.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.TextWatcherAdapter
import com.syvinor.shake.internal.view.ViewUtils

// ViewHolder for ListItemOptions data type
internal class InputViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val container: LinearLayout = itemView.findViewById<LinearLayout>(R.id.shake_sdk_input_root)!!
    private val titleView: TextView = itemView.findViewById<TextView>(R.id.shake_sdk_input_title)!!
    private val editText: EditText = itemView.findViewById<EditText>(R.id.shake_sdk_input_edit_text)!!
    private val requiredDot: ImageView = itemView.findViewById<ImageView>(R.id.shake_sdk_input_required_dot)!!

    /**
     * A null themeLoader gives colour 0, so the stroke uses 0 and the fill falls back to 0 as
     * well.
     */
    private val normalBackground = createBackground(themeLoader?.secondaryBackgroundColor ?: 0)
    private val focusedBackground = createBackground(themeLoader?.outlineColor ?: 0)
    private val errorBackground = createBackground(
        ContextCompat.getColor(itemView.context, R.color.shake_sdk_error_color)
    )

    lateinit var component: ListItemOptions

    init {
        // Elevation is set once here and not in bind, so it stays the same across rebinds.
        container.elevation = themeLoader?.elevation ?: 0.0f

        // This listener also fires for the setText call in bind, so onTextChanged receives the
        // starting text on every bind. It reads component, which must already be assigned.
        editText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                component.onTextChanged?.invoke(s.toString())
            }
        })

        editText.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(view, hasFocus)
        }
    }

    override fun bind() {
        // A title resource wins over the plain title, and with neither the title is empty.
        val resolvedTitle = component.titleRes?.let { itemView.context.getText(it.toInt()) }
            ?: component.title
            ?: ""

        titleView.text = resolvedTitle

        // startValue sets the minimum line count, endValue the maximum, and stepValue a maximum
        // character length. Each is applied only when present, so a value left from an earlier
        // bind stays when the new item has null.
        component.startValue?.let { editText.minLines = it.toInt() }
        component.endValue?.let { editText.maxLines = it.toInt() }
        component.stepValue?.let { editText.filters = arrayOf(InputFilter.LengthFilter(it.toInt())) }
        editText.inputType = component.inputType
        editText.isEnabled = component.enabled
        editText.setText(component.text)

        requiredDot.visibility = if (component.required) View.VISIBLE else View.GONE

        // The initial state is reported at bind time, so the error border can show before the user
        // types.
        validateAndNotify()
    }

    // Simple on/off toggle notification
    // Sends only the "valid"/"invalid" state through onToggled
    private fun validateAndNotify() {
        if (!isValid()) {
            component.onToggled?.invoke(false)
            applyErrorBackground()
        } else {
            component.onToggled?.invoke(true)
            applyDefaultBackground()
        }
    }

    // Valid if the text is blank or the rule passes
    private fun isValid(): Boolean {
        val text = editText.text.toString()
        val ruleValid = component.validator?.invoke(text) ?: true
        return ruleValid || text.isBlank()
    }

    // Focus
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        // An invalid field keeps the error border whether it gains or loses focus, and returns
        // before the focus borders are applied.
        if (!isValid()) {
            component.onToggled?.invoke(false)
            applyErrorBackground()
            return
        }

        // The default border applied next is replaced at once by the focus-based one below.
        component.onToggled?.invoke(true)
        applyDefaultBackground()

        if (hasFocus) applyFocusedBackground() else applyNormalBackground()
    }

    //  Background logic
    private fun applyDefaultBackground() {
        container.background = normalBackground
    }

    private fun applyNormalBackground() {
        container.background = normalBackground
    }

    private fun applyFocusedBackground() {
        container.background = focusedBackground
    }

    private fun applyErrorBackground() {
        container.background = errorBackground
    }

    /**
     * Every variant shares the secondary background fill, the corner radius and a 2dp stroke, and
     * differs only in the stroke colour passed in.
     */
    private fun createBackground(color: Int): Drawable {
        val strokeWidth = ViewUtils.dpToPx(itemView.context, 2f).toInt()

        return GradientDrawable().apply {
            setColor( themeLoader?.secondaryBackgroundColor ?: 0)
            setStroke(strokeWidth, color)
            cornerRadius = themeLoader?.borderRadius ?: 0f
        }
    }
}
