package com.syvinor.shake.internal

import androidx.annotation.StringRes

/**
 * A text field row: its title, text, line and length limits, input type, whether it is required,
 * editable and valid, and the callbacks for edits and for the validity toggle.
 */
internal class ListItemOptions(
    @StringRes val titleRes: Int? = null,
    val title: String? = null,
    val text: String = "",
    val enabled: Boolean = true,
    val startValue: Int? = null,
    val endValue: Int? = null,
    val inputType: Int = 0,
    val stepValue: Int? = null,
    val required: Boolean = false,
    val validator: ((String) -> Boolean)? = null,
    val id: Int = -1,
    type: String = "",
) : TaggedValue(id, 1, type) {

    var onTextChanged: ((String) -> Unit)? = null
        private set
    var onToggled: ((Boolean) -> Unit)? = null
        private set

    fun setOnTextChanged(listener: (String) -> Unit) {
        onTextChanged = listener
    }

    fun setOnToggled(listener: (Boolean) -> Unit) {
        onToggled = listener
    }
}
