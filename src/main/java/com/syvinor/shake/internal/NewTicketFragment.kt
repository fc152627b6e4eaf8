/*
 * Drives the new-ticket screen of a bug-report flow. On view creation it wires the toolbar,
 * attachment list and submit button, then gets a NewTicketViewModel from a shared store, built
 * from the saved draft report, the form configuration and several providers. Each LiveData stream
 * of the view model is observed and turned into a UI action: refreshing the attachment list,
 * showing a bottom-sheet dialog, opening a file or link, or calling `listener` for screenshots,
 * recording, inspection and closing. Only after the observers are attached are the draft
 * screenshot and video paths handed over and the drawing prompt requested. File picker results
 * come back through onActivityResult and become attachments.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.Shake
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.ScrollListener
import com.syvinor.shake.internal.utils.ActivityTracker
import com.syvinor.shake.internal.utils.ActivityUtils
import com.syvinor.shake.internal.utils.FileUris
import com.syvinor.shake.internal.utils.ShakeLogger
import com.syvinor.shake.ui.base.ShakeFragment
import java.io.File

internal class NewTicketFragment : ShakeFragment(R.layout.shake_sdk_new_ticket_fragment) {

    /**
     * Stays null until onViewCreated, and every use goes through ?., so events or clicks before
     * that do nothing.
     */
    private var viewModel: NewTicketViewModel? = null
    /**
     * Created in setupToolbar and attached in setupAttachmentList, so the toolbar must be set up
     * first or the list gets no scroll listener.
     */
    private var scrollListener: ScrollListener? = null
    /**
     * Uses the registry's store rather than the fragment's own, so ViewModelProvider returns any
     * NewTicketViewModel already kept there instead of building a new one; `!!` makes construction
     * throw if the registry returns null.
     */
    private val sharedViewModelStore: ViewModelStore = DependencyRegistry.getViewModelStore()!!

    /**
     * These four are passed to the view model factory; each `!!` throws at construction if the
     * registry has no instance.
     */
    private val deviceInfoProvider: ReportFiller = DependencyRegistry.getReportFiller()!!
    private val logsProvider: AttachmentFactory = DependencyRegistry.getAttachmentFactory()!!
    /**
     * Supplies the saved draft report and the screenshot and video paths read in onViewCreated.
     */
    private val draftStore: ShakeInvocationData = DependencyRegistry.getShakeInvocationData()!!
    private val settingsProvider: HasUnreadTicketsUseCase = DependencyRegistry.getHasUnreadTicketsUseCase()!!

    /**
     * Read once when the fragment is constructed.
     */
    private val shakeForm: ShakeForm = Shake.getReportConfiguration().shakeForm
    /**
     * Its contents are replaced on each screenState emission through showAttachments.
     */
    private val attachmentAdapter = ComponentAdapter3()

    /**
     * Only picker results with RESULT_OK and a non-null Uri become attachments; cancelled picks
     * and other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.data?.let { fileUri ->
                viewModel?.addOtherAttachment(fileUri)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `activity!!` throws if the fragment is not attached when onCreate runs.
        ActivityTracker.onStart(activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar must come before the attachment list because setupAttachmentList attaches
        // the scrollListener that setupToolbar creates.
        setupToolbar()
        setupAttachmentList()
        setupSubmitButton()

        // Null paths become empty strings before being handed to the view model further down.
        val screenshotPath = draftStore.screenshotPath ?: ""
        val videoPath = draftStore.videoPath ?: ""
        // With no saved draft, a fresh ShakeReport is used.
        val draftReport = draftStore.shakeReport ?: ShakeReport()
        // The factory is only used when the shared store holds no NewTicketViewModel yet.
        val viewModelFactory =
            ReportViewModelFactory2(
                activity?.application!!,
                draftReport,
                shakeForm,
                deviceInfoProvider,
                logsProvider,
                settingsProvider,
            )

        viewModel = ViewModelProvider(sharedViewModelStore, viewModelFactory).get(
            NewTicketViewModel::class.java
        )

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // registered again when the view is recreated.
        viewModel?.apply {
            screenState?.observe(viewLifecycleOwner) { state ->
                showAttachments(state)
            }
            fileAttachPressed?.observe(viewLifecycleOwner) { showAddAttachmentDialog(it) }
            videoAttachmentPressed?.observe(viewLifecycleOwner) { openAttachmentFile(it) }
            imageAttachmentPressed?.observe(viewLifecycleOwner) { openAttachment(it) }
            otherAttachmentPressed?.observe(viewLifecycleOwner) { onAttachmentClick(it) }
            pickerPressed?.observe(viewLifecycleOwner) { picker ->
                showAttachmentChoices(picker)
            }
            inspectPressed?.observe(viewLifecycleOwner) { openInspectScreen(it) }
            logoPressed?.observe(viewLifecycleOwner) { openLogoLink(it) }
            fileTooLargeEvent?.observe(viewLifecycleOwner) { maxFileSizeBytes ->
                showAttachmentSizeLimitDialog(maxFileSizeBytes)
            }
            fileLimitReached?.observe(viewLifecycleOwner) { showAttachmentLimitDialog(it) }
            drawingPromptShown?.observe(viewLifecycleOwner) { showDrawingInfoDialog(it) }
            // Shows or hides the unread-tickets badge in the toolbar.
            unreadTickets?.observe(viewLifecycleOwner) { visible -> setBadgeVisible(visible) }
            ticketSent?.observe(viewLifecycleOwner) { closeTicket(it) }
            // Enables the submit button only while the form is valid.
            formValid?.observe(viewLifecycleOwner) { valid ->
                setSubmitButtonState(valid)
            }
        }

        // Runs on each onViewCreated, so a recreated view passes the draft paths again to the same
        // reused view model.
        viewModel?.addScreenshotAttachment(screenshotPath)
        viewModel?.addVideoAttachment(videoPath)

        viewModel?.showDrawingPromptIfNeeded()
    }

    /**
     * Builds three fixed choices whose ids 0, 1 and 2 are matched in onItemSelected below; `!!` on
     * the strings throws when the fragment has no context.
     */
    private fun showAddAttachmentDialog(show: Boolean) {
        val items = mutableListOf<BottomSheetItem>()
        items.add(
            BottomSheetItem(
                id = 0,
                title = context?.getString(R.string.shake_sdk_dialog_add_attachment_grab_screenshot)!!,
                iconId = R.drawable.shake_sdk_ic_add_attachment_grab_screenshot
            )
        )
        items.add(
            BottomSheetItem(
                id = 1,
                title = context?.getString(R.string.shake_sdk_dialog_add_attachment_record_screen)!!,
                iconId = R.drawable.shake_sdk_ic_add_attachment_record_screen
            )
        )
        items.add(
            BottomSheetItem(
                id = 2,
                title = context?.getString(R.string.shake_sdk_dialog_add_attachment_browse_locations)!!,
                iconId = R.drawable.shake_sdk_ic_add_attachment_browse_locations
            )
        )

        ItemListDialog(
            titleResId = R.string.shake_sdk_dialog_add_attachment_title,
            title = null,
            items = items
        ).apply {
            // Ids map to screenshot, screen recording and file picker; any other id does nothing.
            onItemSelected = { item ->
                when (item.id) {
                    0 -> grabScreenshot()
                    1 -> recordScreen()
                    2 -> openFilePicker()
                }
            }
        }.build(context).show()
    }

    private fun showDrawingInfoDialog(show: Boolean) {
        BottomSheetMessageDialog(
            title = context?.getString(R.string.shake_sdk_dialog_drawing_info_title),
            message = context?.getString(R.string.shake_sdk_dialog_drawing_info_message),
            buttonText = context?.getString(R.string.shake_sdk_dialog_drawing_info_button)
        ).build(context).show()
    }

    /**
     * The count shown in the message is this fragment's MAX_ATTACHMENT_COUNT, not a value read
     * from the view model.
     */
    private fun showAttachmentLimitDialog(show: Boolean) {
        BottomSheetMessageDialog(
            title = context?.getString(R.string.shake_sdk_dialog_attachments_num_limit_title),
            message = context?.getString(
                R.string.shake_sdk_dialog_attachments_num_limit_message,
                MAX_ATTACHMENT_COUNT.toString()
            ),
            buttonText = context?.getString(R.string.shake_sdk_dialog_attachments_limit_button)
        ).build(context).show()
    }

    /* Ui setup */

    private fun setupAttachmentList() {
        // Called from onViewCreated, where view is already set, so the lookups find the inflated
        // layout.
        val attachmentList = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        attachmentList?.apply {
            layoutManager = LinearLayoutManager(this@NewTicketFragment.context)
            adapter = attachmentAdapter
        }
        attachmentList?.let {
            // Does nothing if setupToolbar has not yet created the listener.
            scrollListener?.let { listener -> it.addOnScrollListener(listener) }
        }
    }

    private fun setupSubmitButton() {
        val submitButton = view?.findViewById<AppCompatButton>(R.id.shake_sdk_submit_button)
        // Sending is left to the view model; completion comes back through ticketSent, which
        // closes the flow.
        submitButton?.setOnClickListener {
            viewModel?.sendReport()
        }
        // A separate background view is tinted with the primary color, or made transparent when
        // there is no context.
        val submitButtonBackground = view?.findViewById<AppCompatButton>(R.id.shake_sdk_background_submit_button)
        val color = context?.let {
            ContextCompat.getColor(it, R.color.shake_sdk_primary_color)
        } ?: Color.TRANSPARENT
        submitButtonBackground?.setBackgroundColor(color)
    }

    private fun setupToolbar() {
        val back = context?.let { ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back) }

        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)

        toolbar?.navigationIcon = back
        // The navigation icon goes back a step, while the close menu item closes the flow and
        // returns true to mark the click as handled.
        toolbar?.setNavigationOnClickListener {
            goBack()
        }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            close()
            true
        }
        val toolbarTitle = toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        toolbarTitle?.text = context?.getString(R.string.shake_sdk_new_ticket_title)

        // Receives the title view so list scrolling can act on it.
        scrollListener = ScrollListener(toolbarTitle)
    }

    /* Actions */

    private fun openFilePicker() {
        // The result arrives in onActivityResult under FILE_PICKER_REQUEST_CODE.
        startActivityForResult(
            ActivityUtils.createFileChooser(""),
            FILE_PICKER_REQUEST_CODE
        )
    }

    private fun showAttachmentChoices(picker: PickerItem) {
        // Each title prefers the string resource, then the plain title, then an empty string; an
        // item with titleRes null and title "Low" shows "Low".
        val items = picker.items.map {
            BottomSheetItem(
                id = it.id,
                title = it.titleRes?.let { resId -> context?.getString(resId) }
                    ?: it.title
                    ?: "",
                iconId = it.icon
            )
        }
        ItemListDialog(
            titleResId = picker.titleRes,
            title = picker.selectedKey,
            items = items
        ).apply {
            // Returns the picker and the chosen id so the view model can record the selection.
            onItemSelected = { selected ->
                viewModel?.selectPickerItem(picker, selected.id)
            }
        }.build(context).show()
    }

    /**
     * The size is shown in whole MB by integer division: 26214400 bytes gives 25 and 1572864 bytes
     * gives 1.
     */
    private fun showAttachmentSizeLimitDialog(maxFileSizeBytes: Long) {
        BottomSheetMessageDialog(
            title = context?.getString(R.string.shake_sdk_dialog_attachments_size_limit_title),
            message = context?.getString(
                R.string.shake_sdk_dialog_attachments_size_limit_message,
                MAX_ATTACHMENT_COUNT.toString(),
                (maxFileSizeBytes / MB).toString()
            ),
            buttonText = context?.getString(R.string.shake_sdk_dialog_attachments_limit_button)
        ).build(context).show()
    }

    private fun openLogoLink(show: Boolean) {
        // The link comes from a string resource and opens only if the activity is present when the
        // string is read.
        activity?.getString(R.string.shake_sdk_logo_link)?.let { url ->
            ActivityUtils.openUrl(activity!!, url)
        }
    }

    private fun openAttachment(attachment: Attachment) {
        // Image attachments go to the listener's mark screen; with no listener nothing happens.
        listener?.showTicketMark(attachment)
    }

    private fun onAttachmentClick(attachment: Attachment) {
        // Intentionally does nothing.
    }

    private fun openAttachmentFile(attachment: Attachment) {
        // Opens the attachment's editing file in an external viewer with its MIME type.
        openFile(attachment.editingFile, attachment.mimeType)
    }

    private fun grabScreenshot() {
        listener?.onGrabScreenshot()
    }

    private fun recordScreen() {
        listener?.onRecordVideo()
    }

    private fun closeTicket(closed: Boolean) {
        // Any ticketSent emission closes the flow, whatever its Boolean value.
        listener?.closeShakeWithReport()
    }

    private fun openInspectScreen(show: Boolean) {
        listener?.showInspect()
    }

    private fun setSubmitButtonState(enabled: Boolean) {
        val button = view?.findViewById<MaterialButton>(R.id.shake_sdk_submit_button)
        if (button != null) {
            if (enabled) {
                button.alpha = 1f
                button.isEnabled = true
            } else {
                // A disabled button is dimmed to 30% opacity as well as made unclickable.
                button.alpha = 0.3f
                button.isEnabled = false
            }
        }
    }

    private fun setBadgeVisible(visible: Boolean) {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val badge = toolbarRoot?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        if (visible) {
            badge?.visibility = View.VISIBLE
        } else {
            // GONE also removes the badge's layout space, unlike INVISIBLE.
            badge?.visibility = View.GONE
        }
    }

    private fun showAttachments(state: ScreenState) {
        attachmentAdapter.submitList(state.components)
    }

    /* Util */

    private fun openFile(editingFilePath: String, mimeType: String) {
        // Any exception, such as no activity able to handle the view intent, is logged at debug
        // level and swallowed, so the screen stays open.
        try {
            context?.let {
                val fileUri = FileUris.getUriForFile(it, File(editingFilePath))
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(fileUri, mimeType)
                    // Grants the receiving app read access to the content Uri, which it would
                    // otherwise be refused.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(intent)
            }
        } catch (ex: Exception) {
            ShakeLogger.debug("Failed to open file", ex)
        }
    }

    private companion object {
        /**
         * Matched in onActivityResult to recognise file picker results.
         */
        const val FILE_PICKER_REQUEST_CODE = 1
        const val MAX_ATTACHMENT_COUNT = 10
        /**
         * One mebibyte, 1024 × 1024 bytes, used to turn the size limit into whole MB.
         */
        const val MB = 1048576
    }
}
