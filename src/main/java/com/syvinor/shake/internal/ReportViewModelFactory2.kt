/*
 * Builds the new-ticket view model for a ViewModelProvider, passing in the report, form and
 * helpers this factory was given.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ReportViewModelFactory2(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val sendUseCase: ReportFiller,
    private val attachmentsBuilder: AttachmentFactory,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase,
) : ViewModelProvider.Factory {

    /**
     * Matches when the requested class is NewTicketViewModel or one of its supertypes; any other
     * request throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewTicketViewModel::class.java)) {
            // This unchecked cast holds because the branch runs only when T is NewTicketViewModel
            // or a supertype of it.
            @Suppress("UNCHECKED_CAST")
            return NewTicketViewModel(
                application,
                shakeReport,
                shakeForm,
                sendUseCase,
                attachmentsBuilder,
                hasUnreadTicketsUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
