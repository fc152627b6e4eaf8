/*
 * Base for bottom-sheet dialogs. The subclass supplies the content view, which is placed inside a
 * themed card layout and shown in an expanded, draggable BottomSheetDialog. build must run with a
 * non-null context before show, isShowing or either dismiss method has any effect. It creates the
 * dialog once, and later calls keep that dialog. The optional dismiss listener fires on each
 * dismissal except one started through dismissDialog.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R

abstract class BaseBottomSheet(
    private var onDismissListener: (() -> Unit)? = null,
) {
    private var dialog: BottomSheetDialog? = null

    /**
     * Returns this for chaining. A null context, or a dialog that already exists, leaves the state
     * unchanged.
     */
    fun build(context: Context?): BaseBottomSheet {
        if (dialog == null && context != null) {
            dialog = createDialog(context)
        }

        return this
    }

    fun show() {
        dialog?.show()
    }

    // Clears the listener first so this dismissal does not notify it
    @SuppressLint("MissingSuperCall")
    fun dismissDialog() {
        if (dialog != null) {
            onDismissListener = null
            dialog?.dismiss()
        }
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * Unlike dismissDialog, this keeps the listener, so the dismissal notifies it.
     */
    fun dismiss() {
        dialog?.dismiss()
    }

    @SuppressLint("InflateParams")
    private fun createDialog(context: Context): BottomSheetDialog {
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.shake_sdk_AppTheme)
        val inflater = LayoutInflater.from(contextThemeWrapper)
        val layoutId = R.layout.shake_sdk_bottom_sheet_dialog

        val contentView = createContentView(inflater)

        val bottomSheetView = inflater.inflate(layoutId, null) as MaterialCardView
        bottomSheetView.addView(contentView)

        return BottomSheetDialog(contextThemeWrapper, R.style.shake_sdk_BottomSheetDialog).also {
            it.setContentView(bottomSheetView)
            // The listener is read when the dialog closes, so clearing it later in dismissDialog
            // still silences this already-built dialog.
            it.setOnDismissListener { onDismissListener?.invoke() }
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.isDraggable = true
        }
    }

    abstract fun createContentView(inflater: LayoutInflater): View
}
