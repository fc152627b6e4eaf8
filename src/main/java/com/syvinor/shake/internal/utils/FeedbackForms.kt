/*
 * Builds the SDK's default feedback form and normalizes forms before they are used. Each
 * createFeedbackForm call returns a new mutable form holding a three-item type picker, a required
 * description title, an inspect button and an attachments component. sanitizeForm edits the given
 * form in place. It first fills in missing picker icons with a default drawable, then keeps only
 * the first inspect button, the first attachments component and the first title.
 */
package com.syvinor.shake.internal.utils

import com.syvinor.shake.R
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeFormComponent
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakePickerItem
import com.syvinor.shake.form.ShakeTitle

object FeedbackForms {

    @JvmStatic
    fun createFeedbackForm(): ShakeForm {
        val form = ShakeForm(
            mutableListOf(
                ShakePicker(
                    "Ticket type",
                    R.string.shake_sdk_new_ticket_feedback_picker_title,
                    items = mutableListOf(
                        ShakePickerItem(
                            text = "Bug report",
                            textRes = R.string.shake_sdk_dialog_feedback_type_item_bug,
                            tag = "bug"
                        ),
                        ShakePickerItem(
                            R.drawable.shake_sdk_ic_feedback_type_suggestion,
                            "Improvement suggestion",
                            R.string.shake_sdk_dialog_feedback_type_item_suggestion,
                            "suggestion"
                        ),
                        ShakePickerItem(
                            R.drawable.shake_sdk_ic_feedback_type_question,
                            "Question",
                            R.string.shake_sdk_dialog_feedback_type_item_question,
                            "question"
                        )
                    )
                ),
                ShakeTitle(
                    "Description",
                    R.string.shake_sdk_new_ticket_description_title,
                    required = true
                ),
                ShakeInspectButton(),
                ShakeAttachments()
            ),
        )

        return form
    }

    @JvmStatic
    fun sanitizeForm(shakeForm: ShakeForm) {
        for (component in shakeForm.components) {
            if (component is ShakePicker) {
                for (item in component.items) {
                    // A picker item with a null icon gets the default picker drawable, and icons
                    // that are already set are left alone.
                    if (item.icon == null) {
                        item.icon = R.drawable.shake_sdk_ic_picker_item_default
                    }
                }
            }
        }

        // remove multiple instances
        val components = mutableListOf<ShakeFormComponent>()

        for (component in shakeForm.components) {
            if (component is ShakeInspectButton ||  component is ShakeAttachments || component is ShakeTitle ) {
                // filterIsInstance uses the runtime class, so any later component of that class or
                // a subclass is dropped. For example, [Title A, Picker, Title B, Attachments]
                // becomes [Title A, Picker, Attachments], while pickers and other types are never
                // removed.
                val all = components.filterIsInstance(component.javaClass)
                if (all.isEmpty()) components.add(component)
            } else {
                components.add(component)
            }
        }
        // The list is replaced rather than edited, so the kept components stay in their input
        // order.
        shakeForm.components = components
    }
}
