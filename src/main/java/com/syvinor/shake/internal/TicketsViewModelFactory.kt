/*
 * Builds an ActivityHistoryDetailViewModel for a ViewModelProvider, passing it the application,
 * view type, item list and both use cases held by the factory; a request for any other class
 * throws IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TicketsViewModelFactory(
    private val application: Application,
    private val viewType: Int,
    private val data: ArrayList<ActivityItem>,
    private val loadTicketsUseCase: ActivityHistoryWriter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of ActivityHistoryDetailViewModel, since the
        // new instance can stand in for it.
        return if (modelClass.isAssignableFrom(ActivityHistoryDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            ActivityHistoryDetailViewModel(
                application, viewType, data, loadTicketsUseCase, hasUnreadTicketsUseCase
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
