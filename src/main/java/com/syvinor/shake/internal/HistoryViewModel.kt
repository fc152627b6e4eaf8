/*
 * Builds the activity-history screen from the report's history. shownEvents merges the seven event
 * lists, keeps the kinds whose FilterItem is checked and sorts them in descending natural order.
 * buildScreen turns each event into a row whose click posts that event's details to reportEvent.
 * The screen is built in init and again on every filter change. share writes the same events to a
 * cache file off the main thread and posts either the file or an error. The unread badge follows
 * HasUnreadTicketsUseCase for as long as the view model lives.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent.EventType
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.helpers.Event
import com.syvinor.shake.internal.utils.MiscUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The activity-history screen of the report being written: its events newest first, filtered by
 * kind; a row opens its details, share writes the shown events to a log file.
 */
internal class HistoryViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val logWriter: ActivityHistoryLogWriter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
) : AndroidViewModel(application) {

    val screenState = MutableLiveData<ScreenState>()
    val reportEvent = MutableLiveData<Event<Pair<Int, ArrayList<ActivityItem>>>>()
    val badgeVisible = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<Event<String>>()
    val viewState = MutableLiveData<Event<Boolean>>()
    val viewData = MutableLiveData<Event<Pair<Int, ArrayList<ActivityItem>>>>()
    val toastEvent = MutableLiveData<Event<String>>()
    val dispatchingEvent = MutableLiveData<Event<Boolean>>()
    val fileEvent = MutableLiveData<Event<File>>()
    val booleanEvent = MutableLiveData<Event<Pair<Int, ArrayList<ActivityItem>>>>()

    /**
     * All seven kinds start checked (FilterItem's default), so a fresh screen shows every event;
     * getFilterItems hands out these same objects, so a change made on them directly shows only
     * after the next buildScreen.
     */
    private val filters = listOf(
        FilterItem(EventType.VIEW_CONTROLLER_HISTORY, R.string.shake_sdk_activity_history_filter_screens),
        FilterItem(EventType.TOUCH, R.string.shake_sdk_activity_history_filter_touches),
        FilterItem(EventType.NETWORK_REQUEST, R.string.shake_sdk_activity_history_filter_network),
        FilterItem(EventType.SYSTEM, R.string.shake_sdk_activity_history_filter_system),
        FilterItem(EventType.NOTIFICATION, R.string.shake_sdk_activity_history_filter_notifications),
        FilterItem(EventType.LOG, R.string.shake_sdk_activity_history_filter_logs),
        FilterItem(EventType.CONSOLE_LOG, R.string.shake_sdk_activity_history_filter_console),
    )

    /**
     * filters must stay declared above this block: property initializers and init blocks run in
     * declaration order, and buildScreen reads filters.
     */
    init {
        buildScreen()
        viewModelScope.launch {
            // Passing null leaves no ticket out of the check, so any unread ticket shows the
            // badge; with no signed-in user the flow emits false once.
            hasUnreadTicketsUseCase.execute(null).collect { badgeVisible.value = it }
        }
    }

    fun getFilterItems(): List<FilterItem> = filters

    fun updateFilter(type: EventType, checked: Boolean) {
        // Changes every FilterItem of that type (there is one per type here) and then rebuilds; an
        // unknown type changes nothing but still triggers a rebuild.
        filters.filter { it.type == type }.forEach { it.isChecked = checked }
        buildScreen()
    }

    fun share() {
        // Events are taken on the calling thread before the coroutine starts, so the file matches
        // the filters in force when share was called.
        val events = shownEvents()
        val writer = logWriter ?: return
        viewModelScope.launch {
            val application = getApplication<Application>()
            val file = File(application.cacheDir, "${MiscUtils.getAppName(application)}_activity_history.log")
            withContext(Dispatchers.IO) {
                // Deleting first means the exists check below tells whether this run wrote the
                // file, rather than finding an older copy.
                file.delete()
                writer.execute(ActivityHistoryLogWriter.Params(file.absolutePath, events))
            }
            // Runs after withContext returns, back on viewModelScope's main dispatcher, where
            // setting LiveData.value is allowed.
            if (file.exists()) fileEvent.value = Event(file) else errorEvent.value = Event("Failed to write the log file.")
        }
    }

    private fun shownEvents(): List<ActivityHistoryEvent> {
        // With no history the list is empty, so the screen holds only the heading and share writes
        // no events.
        val history = shakeReport.activityHistory ?: return emptyList()
        val all = ArrayList<ActivityHistoryEvent>().apply {
            addAll(history.activityEvents)
            addAll(history.touchEvents)
            addAll(history.networkRequests)
            addAll(history.systemEvents)
            addAll(history.notificationEvents)
            addAll(history.logEvents)
            addAll(history.consoleLogEvents)
        }
        // For example, with TOUCH and LOG unchecked, touch and log events are left out and the
        // other five kinds are kept.
        val shown = filters.filter { it.isChecked }.map { it.type }.toSet()
        return all.filter { it.activityHistoryEventType in shown }.sortedDescending()
    }

    private fun buildScreen() {
        val screen = ScreenState()
        screen.components.add(HeadingComponent(R.string.shake_sdk_activity_history_screen_title))
        for (event in shownEvents()) {
            // Each row gets its own lambda capturing its event; the details use the screen title
            // as their title.
            val open = { reportEvent.value = Event(R.string.shake_sdk_activity_history_screen_title to details(event)) }
            // Picks a row type from the event's class. A status starting with "2" (e.g. "200" or
            // "204") is drawn in the primary text color; any other status, including an empty one,
            // is drawn in the error color. Events of a class not listed here fall back to their
            // format() text.
            screen.components.add(
                when (event) {
                    is NetworkRequest -> StatusItem(
                        "${event.method} ${event.url}", event.statusCode,
                        if (event.statusCode.startsWith("2")) R.color.shake_sdk_primary_text_color else R.color.shake_sdk_error_color,
                        14f, open,
                    )
                    is TouchEvent -> ActionMessageItem("${event.action} ${event.className} ${event.property}".trim(), R.drawable.shake_sdk_ic_invoke_report_icon, open)
                    is ActivityEvent -> ButtonItem("${event.activity} ${event.method}", open)
                    is LogEvent -> ActionRow(event.message, event.level, open)
                    is ConsoleLogEvent -> ButtonListItem(event.message, open)
                    is NotificationEventResource -> NotificationComponent("${event.title}: ${event.description}", open)
                    is SystemEvent -> ActionListItem(event.description, open)
                    else -> ActionListItem(event.format(), open)
                }
            )
        }
        // Posting a new ScreenState replaces the whole list the observer shows.
        screenState.value = screen
    }

    /**
     * A single item holding the event's format() text.
     */
    private fun details(event: ActivityHistoryEvent): ArrayList<ActivityItem> =
        arrayListOf(ActivityItem(R.string.shake_sdk_activity_history_screen_title, event.format()))
}
