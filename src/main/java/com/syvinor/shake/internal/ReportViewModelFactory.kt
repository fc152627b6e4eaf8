/*
 * Supplies InspectScreenViewModel to a ViewModelProvider, passing it the report, the two nullable
 * use cases and the unread-tickets use case given to this factory's constructor.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ReportViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val dataSource: GetUserUseCase?,
    private val settings: ReportUseCase?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for any supertype of InspectScreenViewModel, and
        // any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(InspectScreenViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return InspectScreenViewModel(
                application, shakeReport, dataSource, settings, hasUnreadTicketsUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
