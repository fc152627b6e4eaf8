/*
 * Builds the inspect screen for a single shake report and reacts to the buttons on it. On
 * creation, the view model puts a heading, a subtitle and a list of panel buttons into one
 * ScreenState, and it starts collecting the unread-tickets flow in viewModelScope. Each panel
 * button holds a reference to a private handler. When the view invokes that handler, it fills one
 * LiveEvent with crash text, with metadata built at that moment, or with an activity-history flag.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.helpers.LiveEvent
import kotlinx.coroutines.launch
import com.google.gson.GsonBuilder
import java.util.Comparator

/**
 * The user and metadataProvider parameters may be null. If user is null, user metadata shows as
 * "/". If metadataProvider is null, device info is an empty string.
 */
internal class InspectScreenViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val user: GetUserUseCase?,
    private val metadataProvider: ReportUseCase?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : AndroidViewModel(application) {

    /**
     * This is set once, from init, and panel handlers never change it.
     */
    val screenState = MutableLiveData<ScreenState>()
    val activityHistoryOpened = LiveEvent<Boolean>()
    val crashItems = LiveEvent<ArrayList<ActivityItem>>()
    val metadataItems = LiveEvent<ArrayList<ActivityItem>>()
    val hasUnreadTickets = LiveEvent<Boolean>()

    init {
        populateScreen()
        observeUnreadTickets()
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            // The collect call suspends for the life of viewModelScope, so each new value from the
            // flow updates hasUnreadTickets until the view model is cleared.
            hasUnreadTicketsUseCase.execute(null).collect {
                hasUnreadTickets.value = it
            }
        }
    }

    private fun onActivityHistoryPressed() {
        activityHistoryOpened.value = true
    }

    private fun onCrashPressed() {
        crashItems.value = buildCrashItems()
    }

    private fun onMetadataPressed() {
        metadataItems.value = buildMetadataItems()
    }

    private fun buildCrashItems(): ArrayList<ActivityItem> {
        return arrayListOf(
            ActivityItem(
                R.string.shake_sdk_activity_history_detail_crash,
                shakeReport.stackTrace ?: ""
            )
        )
    }

    private fun buildMetadataItems(): ArrayList<ActivityItem> {
        val builder = GsonBuilder()
        builder.setPrettyPrinting()
        val gson = builder.create()

        // The user use case runs on every metadata press, so the user metadata reflects the user
        // as of the tap, not as of screen creation.
        val user: User? = this.user?.execute(null)
        val deviceInfo = metadataProvider?.formatReport(
            ReportUseCase.ReportParams(
                shakeReport
            )
        ) ?: ""

        // Gson writes a null map as the text "null". The checks below replace that text, and an
        // empty map, with "/".
        var ticketMetadataValue = gson.toJson(shakeReport.metadata)
        var userMetadataValue = gson.toJson(user?.metadata)

        // if ticket metadata is empty or user metadata is missing or empty, describe it as not available
        if (user?.metadata.isNullOrEmpty()) {
            userMetadataValue = "/"
        }
        // The comparison with false is true both when metadata is null and when it is empty. For
        // example, null?.isEmpty() gives null, and null != false is true.
        if (shakeReport.metadata?.isEmpty() != false) {
            ticketMetadataValue = "/"
        }

        val items = arrayListOf(
            ActivityItem(R.string.shake_sdk_ticket_metadata_title, ticketMetadataValue),
            ActivityItem(R.string.shake_sdk_user_metadata_title, userMetadataValue),
            ActivityItem(R.string.shake_sdk_automatically_collected_data_title, deviceInfo)
        )

        return items
    }

    private fun buildActivityItems(): MutableList<PanelItem> {
        val items = mutableListOf<PanelItem>()
        val activityHistory = shakeReport.activityHistory

        // This list merges all seven event categories, and a missing category adds nothing. Only
        // its size reaches the badge: for example, 3 touch events and 2 network requests give "5".
        val historyCount = mutableListOf<ActivityHistoryEvent>()
        historyCount.addAll(activityHistory?.touchEvents ?: listOf())
        historyCount.addAll(activityHistory?.networkRequests ?: listOf())
        historyCount.addAll(activityHistory?.systemEvents ?: listOf())
        historyCount.addAll(activityHistory?.activityEvents ?: listOf())
        historyCount.addAll(activityHistory?.notificationEvents ?: listOf())
        historyCount.addAll(activityHistory?.logEvents ?: listOf())
        historyCount.addAll(activityHistory?.consoleLogEvents ?: listOf())

        if (historyCount.size > 1) {
            historyCount.sortWith(ActivityHistoryEventComparator())
        }

        // The buttons appear in a fixed order. Activity history appears only when there is at
        // least one event, metadata always appears, and crash appears only for crash reports.
        if (historyCount.size > 0) {
            items.add(
                PanelItem(
                    R.drawable.shake_sdk_ic_activity_history,
                    R.string.shake_sdk_inspect_ticket_activity_button,
                    historyCount.size.toString(),
                    ::onActivityHistoryPressed
                )
            )
        }

        items.add(
            PanelItem(
                R.drawable.shake_sdk_ic_metadata,
                R.string.shake_sdk_inspect_ticket_metadata_button,
                "",
                ::onMetadataPressed
            )
        )

        if (shakeReport.isCrashReport) {
            items.add(
                PanelItem(
                    R.drawable.shake_sdk_ic_crash_detected,
                    R.string.shake_sdk_inspect_ticket_crash_button,
                    "",
                    ::onCrashPressed
                )
            )
        }
        return items
    }

    private fun populateScreen() {
        val screen = ScreenState()
        screen.components.add(HeadingComponent(R.string.shake_sdk_inspect_ticket_title))
        screen.components.add(TitleItem(R.string.shake_sdk_inspect_ticket_subtitle))
        // The panel items carry handler references, and those handlers fire only when the view
        // calls them.
        screen.components.add(ItemsListItem(buildActivityItems()))
        this.screenState.value = screen
    }

    // newest events first
    private class ActivityHistoryEventComparator : Comparator<ActivityHistoryEvent> {
        override fun compare(o1: ActivityHistoryEvent, o2: ActivityHistoryEvent): Int {
            // The arguments are passed in swapped order, which reverses the natural order, so a
            // timestamp of 200 sorts ahead of 100.
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }
}
