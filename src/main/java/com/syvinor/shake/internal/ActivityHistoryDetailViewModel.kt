/*
 * Turns a list of activity items into a screen description and can write the same items to a log
 * file. Construction starts the unread-ticket collection and then builds the screen state once, so
 * detailsLiveData holds a value before any observer attaches. exportLogFile is the only place that
 * sets logFileEvent.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.text.InputType
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.helpers.LiveEvent
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.MiscUtils
import java.io.File
import kotlinx.coroutines.launch

internal class ActivityHistoryDetailViewModel(
    application: Application,
    @StringRes private val titleRes: Int,
    private val data: ArrayList<ActivityItem>,
    private val logsUseCase: ActivityHistoryWriter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
) : AndroidViewModel(application) {

    private val detailsLiveData = MutableLiveData<ScreenState>()
    private val logFileEvent = LiveEvent<File>()
    private val unreadTicketsEvent = LiveEvent<Boolean>()

    init {
        observeUnreadTickets()
        buildDetails()
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            // The collection lives in viewModelScope, so it stops when the view model is cleared;
            // each emitted flag is pushed to unreadTicketsEvent on the main thread that scope runs
            // on.
            hasUnreadTicketsUseCase.execute(null).collect { hasUnread ->
                unreadTicketsEvent.value = hasUnread
            }
        }
    }

    fun getDetailsLiveData(): MutableLiveData<ScreenState> = detailsLiveData

    fun getLogFileEvent(): LiveEvent<File> = logFileEvent

    fun getUnreadTicketsEvent(): LiveEvent<Boolean> = unreadTicketsEvent

    fun exportLogFile() {
        val appName = MiscUtils.getAppName(getApplication<Application>())
        val fileTitle = MiscUtils.toSnakeKey(MiscUtils.getLocalizedString(getApplication(), titleRes))
        val now = DateUtils.formatNow()

        // The name joins the app name, the snake-cased screen title and the current time with
        // underscores and ends in .log; the file sits in the app cache directory.
        val fileName = "${appName}_${fileTitle}_${now}.log"
        val file = File(getApplication<Application>().cacheDir, fileName)
        val params = ActivityHistoryWriter.Params(file.absolutePath, data)

        // With a null writer nothing is written here; the event below fires only when a file
        // exists at the path after this step.
        logsUseCase?.writeHistory(params)

        if (file.exists()) {
            logFileEvent.value = file
        }
    }

    private fun buildDetails() {
        var screen = ScreenState()

        screen.components.add(HeadingComponent(null, getApplication<Application>().getString(titleRes)))

        data.forEach { item ->
            screen.components.add(
                ListItemOptions(
                    item.titleRes,
                    null,
                    item.details,
                    false,
                    null,
                    null,
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                )
            )
            // A HeaderItem follows each entry, so n items yield 1 + 2n components.
            screen.components.add(HeaderItem())
        }

        detailsLiveData.value = screen
    }
}
