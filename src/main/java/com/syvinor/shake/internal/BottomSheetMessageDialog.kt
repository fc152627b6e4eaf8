/*
 * Builds the content of a message bottom sheet whose icon, title, message, action button and logo
 * are each optional. A null value, or false for the logo, hides that view, and a present value
 * fills it. The single button runs the caller's callback and then dismisses the sheet, while the
 * dismiss callback itself is handed to BaseBottomSheet.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.MiscUtils
import com.syvinor.shake.internal.view.ShakeLogoView

internal class BottomSheetMessageDialog(
    private val title: String?,
    private val message: String?,
    private val buttonText: String? = null,
    private val onButtonClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    private val iconResId: Int? = null,
    private val showLogo: Boolean = false
) : BaseBottomSheet(onDismiss) {

    override fun createContentView(inflater: LayoutInflater): View {
        val view =
            inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_message, null)

        // Each findViewById result is forced with !!, so the layout must contain every one of
        // these ids or building the view throws.
        val icon = view.findViewById<ImageView>(R.id.shake_sdk_dialog_image)!!
        if (iconResId == null) {
            icon.visibility = View.GONE
        }
        icon.let { img ->
            iconResId?.let { res -> img.setImageResource(res) }
        }

        val titleTextView = view.findViewById<TextView>(R.id.shake_sdk_dialog_title)!!
        if (title == null) {
            titleTextView.visibility = View.GONE
        }
        titleTextView?.let { tv -> title?.let { t -> tv.text = t } }

        val messageTextView = view.findViewById<TextView>(R.id.shake_sdk_dialog_message)!!
        if (message == null) {
            messageTextView.visibility = View.GONE
        }
        messageTextView?.let { tv -> message?.let { m -> tv.text = m } }

        val closeButton = view.findViewById<MaterialButton>(R.id.shake_sdk_dialog_button)!!
        if (buttonText == null) {
            closeButton.visibility = View.GONE
        }
        closeButton?.let { btn ->
            buttonText?.let { t -> btn.text = t }
            // The listener is attached even when the button is hidden. The callback runs before
            // dismissDialog, so it executes while the sheet is still showing.
            MiscUtils.setSafeClickListener(btn) {
                onButtonClick?.invoke()
                dismissDialog()
            }
        }

        val logoView = view.findViewById<ShakeLogoView>(R.id.shake_sdk_dialog_logo)!!
        if (!showLogo) {
            logoView.visibility = View.GONE
        }

        return view
    }
}
