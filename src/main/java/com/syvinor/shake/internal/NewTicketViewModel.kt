/*
 * Turns the configured form into a flat list of screen components and republishes that list
 * whenever input, attachments or selections change. User edits are kept in id-keyed maps outside
 * the components, and buildScreenState reads them back on each rebuild, so rebuilt items keep what
 * the user typed, toggled or picked. Each component carries callbacks that route back into private
 * handlers here; those handlers update the maps or the attachments list and then rebuild. One-shot
 * UI actions such as opening pickers, previews or the file chooser go out as LiveEvents, while
 * screenState and formValid hold lasting state. sendReport hands the last built components and the
 * attachments to the report filler.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeEmail
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakeTextInput
import com.syvinor.shake.form.ShakeTitle
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.LiveEvent
import com.syvinor.shake.internal.utils.EmailValidator
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.Prefs2
import com.syvinor.shake.internal.utils.ShakeLogger
import kotlinx.coroutines.launch

/**
 * Created with the report being edited, the form definition, the filler that sendReport calls, the
 * factory that turns paths and URIs into attachments, and the use case whose stream drives
 * unreadTickets.
 */
internal class NewTicketViewModel(
    application: Application,
    val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val reportSender: ReportFiller,
    private val attachmentsBuilder: AttachmentFactory,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : AndroidViewModel(application) {

    // State
    val screenState = MutableLiveData<ScreenState>()

    // Events
    val fileAttachPressed = LiveEvent<Boolean>()
    /**
     * The three attachment-pressed events carry the tapped Attachment itself, looked up by its
     * position in attachments.
     */
    val videoAttachmentPressed = LiveEvent<Attachment>()
    val imageAttachmentPressed = LiveEvent<Attachment>()
    val otherAttachmentPressed = LiveEvent<Attachment>()
    val pickerPressed: MutableLiveData<PickerItem> = LiveEvent()
    val inspectPressed = LiveEvent<Boolean>()
    val logoPressed = LiveEvent<Boolean>()
    /**
     * Carries the rejected file's size in bytes.
     */
    val fileTooLargeEvent = LiveEvent<Long>()
    val fileLimitReached = LiveEvent<Boolean>()
    val drawingPromptShown = LiveEvent<Boolean>()
    val unreadTickets = LiveEvent<Boolean>()
    val ticketSent = LiveEvent<Boolean>()

    // Shared
    val formValid = MutableLiveData<Boolean>()
    /**
     * Order matters: positions in this list are the indices that the files list callbacks pass
     * back for preview and removal.
     */
    val attachments = arrayListOf<Attachment>()

    // Fields' State
    private val textValues = hashMapOf<Int, String>()
    /**
     * Toggle state per email component id; a missing entry counts as on.
     */
    private val checkedValues = hashMapOf<Int, Boolean>()
    /**
     * Selected option index per picker; a missing entry means index 0.
     */
    private val pickerSelections = hashMapOf<Int, Int>()
    /**
     * Last computed validity per text component id, filled only once that field has been edited.
     */
    private val textValidity = hashMapOf<Int, Boolean>()

    init {
        // Must run first: updateTextValue dereferences screenState.value with !!, so a state has
        // to exist before any text callback can fire.
        buildScreenState()
        showDrawingPromptIfNeeded()
        observeUnreadTickets()
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            // Runs in viewModelScope, so collection stops when the ViewModel is cleared; each
            // emitted value is passed on as an unreadTickets event.
            hasUnreadTicketsUseCase.execute(null).collect { unreadTickets.value = it }
        }
    }

    private fun onFileAttachPressed() {
        ShakeLogger.debug("File attach pressed")

        // The limit of 10 is checked only here, before the chooser opens; the add methods
        // themselves do not check it.
        if (attachments.size >= 10) {
            ShakeLogger.info("File number limit reached.")
            fileLimitReached.value = true
            return
        }

        fileAttachPressed.value = true
    }

    private fun onInspectPressed() {
        ShakeLogger.debug("Inspect button pressed")
        inspectPressed.value = true
    }

    private fun onLogoPressed() {
        logoPressed.value = true
    }

    fun sendReport() {
        ShakeLogger.debug("Send button pressed")
        shakeReport.userReported = true
        // Passes the components from the most recent rebuild, or null if no state has been
        // published.
        reportSender.fillReport(shakeReport, attachments, screenState.value?.components)
        ticketSent.value = true
    }

    fun showDrawingPromptIfNeeded() {
        // The flag is written before the event is emitted, so the prompt shows at most once for as
        // long as this preference is kept.
        val isPromptShown = Prefs2.getBoolean(getApplication(), "is_drawing_prompt_shown")
        if (!isPromptShown) {
            Prefs2.putBoolean(getApplication(), "is_drawing_prompt_shown", true)
            drawingPromptShown.value = true
        }
    }

    fun addOtherAttachment(uri: Uri) {
        val fileSize = FileUtils.getFileSize(getApplication(), uri)

        // Files of 10 MB or more are rejected
        if (fileSize >= 10485760L) {
            ShakeLogger.info("File size is too large.")
            fileTooLargeEvent.value = fileSize
            return
        }

        ShakeLogger.debug("Adding other attachment: $uri")

        // Unlike video and screenshot paths, URIs are not checked for duplicates, so the same file
        // can be added twice. A null result from the factory adds nothing and skips the rebuild.
        val otherAttachment = attachmentsBuilder.fromUri(uri)
        if (otherAttachment != null) {
            attachments.add(otherAttachment)
            buildScreenState()
        }
    }

    fun addVideoAttachment(path: String) {
        // Duplicates are detected by originalFile: adding the same path twice leaves one entry.
        val exists = attachments.any { it.originalFile == path }

        if (!exists) {
            ShakeLogger.debug("Adding video attachment: $path")

            val videoAttachment = attachmentsBuilder.fromVideoPath(path)
            if (videoAttachment != null) {
                attachments.add(videoAttachment)
                buildScreenState()
            }
        }
    }

    fun addScreenshotAttachment(path: String) {
        val exists = attachments.any { it.originalFile == path }

        if (!exists) {
            ShakeLogger.debug("Adding screenshot attachment: $path")

            val screenshotAttachment = attachmentsBuilder.fromImagePath(path)
            if (screenshotAttachment != null) {
                attachments.add(screenshotAttachment)
                buildScreenState()
            }
        }
    }

    fun selectPickerItem(picker: PickerItem, index: Int) {
        ShakeLogger.debug("Picker item selected")

        // Stored under picker.key. The chosen index comes back here from the UI after
        // pickerPressed has been handled.
        pickerSelections[picker.key] = index
        buildScreenState()
    }

    private fun handlePickerPressed(picker: PickerItem) {
        ShakeLogger.debug("Picker pressed")

        // Only asks the UI to show the options; the selection is recorded later by
        // selectPickerItem.
        pickerPressed.value = picker
    }

    private fun onFileRemovePressed(index: Int) {
        ShakeLogger.debug("File removed pressed: $index")

        // The index must be in range for attachments, otherwise removeAt throws
        // IndexOutOfBoundsException.
        attachments.removeAt(index)
        buildScreenState()
    }

    private fun onImageAttachmentPressed(index: Int) {
        ShakeLogger.debug("Image attachment pressed: $index")
        imageAttachmentPressed.value = attachments[index]
    }

    private fun onOtherAttachmentPressed(index: Int) {
        ShakeLogger.debug("Other attachment pressed: $index")
        otherAttachmentPressed.value = attachments[index]
    }

    private fun onVideoAttachmentPressed(index: Int) {
        ShakeLogger.debug("Video attachment pressed: $index")
        videoAttachmentPressed.value = attachments[index]
    }

    private fun updateTextValue(item: ListItemOptions, value: String) {
        textValues[item.id] = value

        val blank = value.isBlank()
        // A blank value is valid when the field is not required
        val valid = if (item.required) {
            // Example: a required field holding only spaces is invalid, while the same value in an
            // optional field is valid without running the validator.
            !blank && validate(item, value)
        } else {
            blank || validate(item, value)
        }

        textValidity[item.id] = valid
        // The form counts as valid unless some field is invalid. Fields never edited have no entry
        // in textValidity and count as invalid when required and their initial value is blank.
        formValid.value = screenState.value!!.components.filterIsInstance<ListItemOptions>()
            .all { textValidity[it.id] ?: !(it.required && it.text.isBlank()) }
        buildScreenState()
    }

    private fun validate(item: ListItemOptions, value: String) =
        item.validator?.invoke(value) ?: true

    private fun updateToggleValue(item: ListItemOptions, value: Boolean) {
        // Rebuilding re-reads this map, which shows or hides the error header paired with the
        // email field.
        checkedValues[item.id] = value
        buildScreenState()
    }

    private fun buildAttachmentItems(attachments: List<Attachment>): List<KeyedItem> {
        val items = attachments.map {
            var item: KeyedItem = KeyedItem()

            // The checks are independent ifs, so a later match wins: an attachment flagged both
            // video and image becomes an image item, and isOther overrides both. An attachment
            // with no flag becomes a plain KeyedItem.
            if (it.isVideo) {
                item = AttachmentItem2(it.id, it.copy())
            }

            if (it.isImage) {
                item = AttachmentItem(it.id, it.copy())
            }

            if (it.isOther) {
                item = FilesOtherItem(it.id, it.copy())
            }

            item
        }.toMutableList()

        // Appended after all attachments so attachment items keep positions 0 to n-1, matching
        // indices in attachments.
        val addButton = AddAttachmentItem()
        items.add(addButton)

        return items
    }

    fun buildScreenState() {
        // A fresh state is built every time instead of patching the old one; values survive only
        // through the maps and attachments.
        val state = ScreenState()
        state.components.add(HeadingComponent(R.string.shake_sdk_new_ticket_title))

        for (c in shakeForm.components) {
            if (c is ShakeTitle) {
                // A stored edit overrides the form's initial value, so typed text survives
                // rebuilds.
                val text = textValues[c.id] ?: c.initialValue
                val title = ListItemOptions(
                    titleRes = c.labelRes,
                    title = c.label,
                    text = text,
                    startValue = 1,
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    required = c.required,
                    id = c.id,
                    type = c.type,
                )
                // The callback captures this particular instance, so the validator and required
                // flag it checks are the ones from this rebuild.
                title.setOnTextChanged { value -> updateTextValue(title, value) }
                state.components.add(title)
                // Each text input is followed by a HeaderItem, which sits between fields in the
                // list.
                state.components.add(HeaderItem())
            } else if (c is ShakeTextInput) {
                val text = textValues[c.id] ?: c.initialValue
                val entry = ListItemOptions(
                    titleRes = c.labelRes,
                    title = c.label,
                    text = text,
                    startValue = 1,
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    required = c.required,
                    id = c.id,
                    type = c.type,
                )
                entry.setOnTextChanged { value -> updateTextValue(entry, value) }
                state.components.add(entry)
                state.components.add(HeaderItem())
            } else if (c is ShakeEmail) {
                val text = textValues[c.id] ?: c.initialValue
                val emailTitle = ListItemOptions(
                    titleRes = c.labelRes,
                    title = c.label,
                    text = text,
                    endValue = 1,
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    required = c.required,
                    validator = EmailValidator::isEmail,
                    id = c.id,
                    type = c.type,
                )
                emailTitle.setOnTextChanged { value -> updateTextValue(emailTitle, value) }
                emailTitle.setOnToggled { value -> updateToggleValue(emailTitle, value) }
                // Defaults to on, so the error header below starts hidden until the user switches
                // the toggle off.
                val toggle = checkedValues[emailTitle.id] ?: true
                state.components.add(emailTitle)
                state.components.add(
                    HeaderItem(
                        titleRes = R.string.shake_sdk_new_ticket_email_error,
                        visible = !toggle,
                        id = emailTitle.id
                    )
                )
            } else if (c is ShakePicker) {
                // Each option's id is its position in the form's item list, which is the index
                // that selectPickerItem stores.
                val options = c.items.mapIndexed { index, item ->
                    PickerItem2(
                        id = index,
                        icon = item.icon, title = item.text,
                        titleRes = item.textRes,
                        tag = item.tag,
                    )
                }.toList()
                val picker = PickerItem(
                    titleRes = c.labelRes,
                    selectedKey = c.label,
                    items = options.toMutableList(),
                    selectedIndex = pickerSelections[c.id] ?: 0,
                    id = c.id,
                    tag = c.type,
                )
                // A tap only emits pickerPressed; the selection itself arrives through
                // selectPickerItem.
                picker.onSelected = { handlePickerPressed(picker) }
                state.components.add(picker)
            } else if (c is ShakeInspectButton) {
                state.components.add(
                    ActionItem(
                        labelRes = R.string.shake_sdk_new_ticket_button_inspect,
                        onPressed = { onInspectPressed() },
                        viewType = c.id,
                        tag = c.type
                    )
                )
            } else if (c is ShakeAttachments) {
                state.components.add(
                    FilesListItem(
                        items = buildAttachmentItems(attachments),
                        onAddPressed = { onFileAttachPressed() },
                        onRemovePressed = { onFileRemovePressed(it) },
                        onVideoPressed = { onVideoAttachmentPressed(it) },
                        onImagePressed = { onImageAttachmentPressed(it) },
                        onOtherPressed = { onOtherAttachmentPressed(it) },
                        id = c.id,
                        type = c.type,
                    )
                )
            }
        }

        // Always the last component, after all form-driven items.
        state.components.add(
            ButtonItem2(
                labelRes = R.string.shake_sdk_logo_text,
                iconRes = R.drawable.shake_sdk_ic_logo_small,
                onPressed = { onLogoPressed() }
            )
        )

        // Replacing the value notifies observers with the whole new component list each time.
        screenState.value = state
    }
}
