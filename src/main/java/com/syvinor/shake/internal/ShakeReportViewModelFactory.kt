/*
 * Supplies the history screen's view model with the report, log writer and unread-ticket check it
 * needs, which the default factory cannot pass in; a request for any other class throws
 * IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ShakeReportViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val logWriter: ActivityHistoryLogWriter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of HistoryViewModel, and the
        // cast holds in that case too.
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HistoryViewModel(application, shakeReport, logWriter, hasUnreadTicketsUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
