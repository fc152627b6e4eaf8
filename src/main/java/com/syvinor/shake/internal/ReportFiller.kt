/*
 * Completes a ShakeReport from form fields and attachments, then hands it to the uploader.
 * fillReport first records the tracked touch event. It then maps text, email, title and picker
 * fields to custom fields and takes the first image and the first video as the screenshot and
 * video. Every other attachment becomes a file, each picker's selected option tag is added as a
 * tag, and the report is then sent.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ShakeFile

internal class ReportFiller(
    private val touchTracker: TouchTracker,
    private val reportManager: ShakeReportUploader,
) {

    fun fillReport(
        shakeReport: ShakeReport,
        attachments: List<Attachment>? = arrayListOf(),
        fields: List<TaggedValue>? = null,
    ) {
        addTouchEvent(shakeReport)

        shakeReport.customFields = buildCustomFields(fields)
        shakeReport.localScreenshot = findFirstImageFile(attachments)
        shakeReport.localVideo = findFirstVideoFile(attachments)
        shakeReport.localFiles.addAll(collectFiles(attachments))
        shakeReport.tags.addAll(collectTags(fields))

        // The report is sent only after all fields are filled, with null passed as the second
        // argument.
        reportManager.sendReport(shakeReport, null)
    }

    private fun buildCustomFields(fields: List<TaggedValue>?): List<CustomField> =
        fields.orEmpty().mapNotNull { item ->
            when (item.tag) {
                "text_input", "email", "title" -> (item as? ListItemOptions).let {
                    CustomField(
                        key = it?.tag,
                        title = it?.title,
                        value = it?.text,
                    )
                }

                "picker" -> {
                    // The key is the picker's tag, the title is selectedKey and the value is the
                    // chosen option's title. selectedIndex must lie within items, or get throws.
                    val picker = (item as? PickerItem)
                    CustomField(
                        key = picker?.tag,
                        title = picker?.selectedKey,
                        value = picker?.items?.get(picker.selectedIndex)?.title,
                    )
                }

                else -> null
            }
        }

    /**
     * Only picker fields add tags, namely the selected option's tag; mapNotNull drops options
     * without a tag.
     */
    private fun collectTags(fields: List<TaggedValue>?): List<String> =
        fields.orEmpty().mapNotNull { item ->
            when (item.tag) {
                "picker" -> {
                    val picker = item as? PickerItem
                    picker?.items?.get(picker.selectedIndex)?.tag
                }

                else -> null
            }
        }

    private fun findFirstVideoFile(attachments: List<Attachment>?) =
        attachments?.firstOrNull { it.isVideo }?.editingFile

    private fun findFirstImageFile(attachments: List<Attachment>?) =
        attachments?.firstOrNull { it.isImage }?.editingFile

    /**
     * Attachments whose editingFile equals the chosen screenshot or video file are left out, so
     * those files are not added twice. For example, image A, video B and image C give a list
     * holding only C.
     */
    private fun collectFiles(attachments: List<Attachment>?): MutableList<ShakeFile> {
        val files = mutableListOf<ShakeFile>()
        attachments?.forEach { attachment ->
            if (attachment.editingFile != findFirstImageFile(attachments) &&
                attachment.editingFile != findFirstVideoFile(attachments)
            ) {
                files.add(ShakeFile(attachment.fileName, attachment.editingFile))
            }
        }
        return files
    }

    /**
     * Adds the tracked touch event matching the report kind to the report's activity history.
     */
    private fun addTouchEvent(report: ShakeReport) {
        // Nothing is added when the tracker returns null or the report has no activityHistory.
        if (report.isCrashReport) {
            touchTracker.crashTouchEvent()?.let { event ->
                report.activityHistory?.addTouchEvent(event)
            }
        } else {
            touchTracker.touchEvent()?.let { event ->
                report.activityHistory?.addTouchEvent(event)
            }
        }
    }
}
